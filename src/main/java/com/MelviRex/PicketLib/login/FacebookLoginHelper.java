package com.MelviRex.PicketLib.login;

import android.support.v4.app.Fragment;

import com.MelviRex.log.AppLog;
import com.facebook.Session;
import com.facebook.Session.NewPermissionsRequest;
import com.facebook.Session.OpenRequest;
import com.facebook.Session.StatusCallback;
import com.facebook.SessionState;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Clase ayudante para realizar el login de usuario a traves de facebook. Se encarga de establecer sesión con la librería nativa de facebook y mantener llamadas encadenadas para cubrir todos los estados posibles de la sesión. 
 * Para esto registra la clase como callback de un SessionStatusManager y entrega la sesión abierta a un {@link LoginListener}. También inicializa requests a través de OpenRequest. 
 * La clase lleva un tag propio utilizado para debugeo. 
 * El fragmento utilizado para hacer el login es pasado como parámetro del constructor de la clase. 
 *
 */
public class FacebookLoginHelper implements StatusCallback{
    /**
     * Permission lists callers can pass to setWritePermissions. Arrays.asList gives fixed-size
     * lists, so nothing can be added to or removed from them.
     */
    public static final List<String> CREATE_EVENT_PERMISSIONS = Arrays.asList("create_event");
    public static final List<String> PUBLISH_PERMISSIONS = Arrays.asList("publish_actions"); 
    /**
     * Each flag lets its permission request go out only once. If the same kind is still missing on
     * a later open event, the helper unsubscribes instead of asking again, so it never loops on a
     * refused request.
     */
    private boolean mWritePermissionsRequested = false;
    private SessionStatusManager statusManager;
    private boolean mReadPermissionsRequested = false;
    private List<String> mWritePermissions;
    /**
     * Nothing in this class assigns it. While it is null, hasAllPermissions counts reads as
     * granted and openForRead asks for no extra permissions.
     */
    private List<String> mReadPermissions;
    private String tag;
    private LoginListener callback;
    private Fragment fragment;
    
    public FacebookLoginHelper(Fragment fragment, String tag){
    	this.fragment = fragment;
    	this.tag = tag;
    }
    
    /**
     * 
     * @param observer El SessionStatusManager al que se suscribe esta clase
     * @param callback La llamada de este callback se realiza cuando la sesión queda abierta con todos los permisos requeridos
     * @see #onSessionOpened(Session)
     */
    public void login(SessionStatusManager observer, LoginListener callback){
    	// Subscribes before inspecting the session, so state changes caused by the calls below
    	// reach call().
    	statusManager = observer;
    	statusManager.addCallback(this);
    	this.callback = callback;
        // There are three paths. An open session goes straight to the permission checks. A closed
        // one is reopened as the active session. A null session, or one neither open nor closed,
        // is opened for read.
        Session session = Session.getActiveSession();
        if (session != null && session.isOpened()) {               
            onSessionOpened(session);
        } else {
        	if(session != null && session.isClosed()){
        		onSessionClosed();
        	}else{
        		onSessionCreated(session);
        	}            
        }
    }
    
    public void setWritePermissions(List<String> writePermissions){
    	mWritePermissions = writePermissions;
    }
    
    /**
     * Acts only on open states and CLOSED_LOGIN_FAILED. Other states, such as opening, are ignored
     * while waiting for the next change.
     */
    @Override
    public void call(Session session, SessionState state, Exception exception) {
        log(tag, "onSessionStateChange() session=" + session + "\nException="+exception);
        if (state.isOpened()) {          
            onSessionOpened(session);
        } else if(state == SessionState.CLOSED_LOGIN_FAILED){
            removeFromObserver();
        }
    }
    
    /**
     * Read permissions are checked before write ones. Each missing set triggers one request, and
     * the resulting state change comes back here through call(). Only when both sets are held is
     * the listener told, and this helper then unsubscribes.
     */
    private void onSessionOpened(Session session){       
        log(tag, "onSessionOpened()");    
                
        if(!hasAllPermissions(mReadPermissions, session.getPermissions())){           
            requestReadPermissions(session);
        }else if(!hasAllPermissions(mWritePermissions, session.getPermissions())){
            requestWritePermissions(session);
        }else{
            log(tag, "succesful login");
            callback.onLoggedIn(session);
            removeFromObserver();
        }
    }
    
    private void onSessionClosed(){
        log(tag, "onSessionClosed()");
        // The true argument allows the login UI to show. The resulting states are delivered to
        // statusManager.
        Session.openActiveSession(fragment.getActivity(), fragment, true, statusManager);
    }
    
    private void onSessionCreated(Session session){
        log(tag, "onSessionCreated()");
        
        // A missing active session is replaced with a new one built on the application context
        // rather than the activity.
        if(session == null){
            session = new Session(fragment.getActivity().getApplicationContext());
        }
        session.openForRead(new OpenRequest(fragment)
                .setPermissions(mReadPermissions)
                .setCallback(statusManager));
    }
    
    /**
     * A null or empty needed list always returns true. Example: needed [publish_actions] with
     * available [email] gives false.
     */
    private boolean hasAllPermissions(Collection<String> needed, Collection<String> available){
        if(needed == null || needed.size() <= 0)
            return true;
                
        for(String permission : needed){
            if(!available.contains(permission))
                return false;
        }        
        return true;
    }
    
    private void requestWritePermissions(Session session){
        log(tag, "requestPermissionsForWrite() mWritePermissionsRequested= "+mWritePermissionsRequested+" "+mWritePermissions.toString());
        if(!mWritePermissionsRequested){
            mWritePermissionsRequested = true;            
            session.requestNewPublishPermissions(new NewPermissionsRequest(fragment, mWritePermissions));
        }else{
            removeFromObserver();
        }
    }
    
    private void requestReadPermissions(Session session){
        log(tag, "requestPermissionsForRead() mReadPermissionsRequested= "+mReadPermissionsRequested+" "+mReadPermissions.toString());
        if(!mReadPermissionsRequested){
            mReadPermissionsRequested = true;                
            session.requestNewReadPermissions(new NewPermissionsRequest(fragment, mReadPermissions));
        }else{
            removeFromObserver();
        }
    }
    
    /**
     * After this the helper gets no more events. A new login call is needed to subscribe again.
     */
    private void removeFromObserver(){
        log(tag, "removeFromObserver()");
        statusManager.removeCallback(this);  
        statusManager = null;   
        callback = null;
    }
    
    /**
     * All lines share one log source and are prefixed with the instance tag, e.g. "SIGN_IN_SERVER:
     * onSessionOpened()".
     */
    private void log(String tag, String message){
        AppLog.debug("FacebookLoginHelper", tag+": "+message);
    }
}
