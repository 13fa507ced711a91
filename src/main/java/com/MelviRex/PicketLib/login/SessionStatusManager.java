package com.MelviRex.PicketLib.login;

import com.MelviRex.log.AppLog;
import com.facebook.Session;
import com.facebook.Session.StatusCallback;
import com.facebook.SessionState;

import java.util.HashSet;
import java.util.Set;

/**
 * Se encarga de enviar los eventos de estado de sesion provenientes de un {@link Session} a sus subscriptores. 
 * Esta clase maneja una lista de subscriptores, los mismos que deberían remover su subscripcion cuando sea apropiado. 
 * call es solo invocado por la sesión. 
 */
public class SessionStatusManager implements StatusCallback{
    /**
     * A HashSet, so adding the same callback twice keeps one entry and the notification order is
     * not defined.
     */
    private Set<StatusCallback> callbacks = new HashSet<StatusCallback>();
    private String tag;
    
    public SessionStatusManager(String tag){
        this.tag = tag;
    }
    
    /**
     * Despacha los eventos a todos los subscriptores de esta clase
     */
    @Override
    public void call(Session session, SessionState state, Exception exception) {   
        log("call() session="+session);
        notifyCallbacks(session, state, exception);
    }

    /**
     * Agrega un callback a la lista de subscriptores de esta clase
     */
    public void addCallback(StatusCallback callback){
        callbacks.add(callback);
    }
    
    /**
     * Remueve un callback de la lista de subscriptores de esta clase
     */
    public void removeCallback(StatusCallback callback){
        callbacks.remove(callback);
    }
    
    /**
     * Invoca al respectivo evento de todos los callback en la lista de subscriptores de esta clase
     */
    public void notifyCallbacks(Session session, SessionState state, Exception exception){
        // Every subscriber receives every state change. Each callback decides which states matter
        // to it. A copy is iterated, since a callback may remove itself.
        for(StatusCallback callback : new HashSet<StatusCallback>(callbacks)){
            callback.call(session, state, exception);  
        }       
    }
    
    /**
     * Devuelve la cantidad de callbacks en la lista de subscriptores.
     */
    public int getCallbackCount(){
        // Counts distinct subscribers only, since duplicates collapse in the set.
        return callbacks.size();
    }
    
    private void log(String message){
        AppLog.debug("FacebookStatusManager", tag+": "+message);
    }
    
}
