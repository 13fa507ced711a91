/*
 * Builds and sends requests to the comments controller on the server. Every method reads the host
 * from preferences, makes a fresh RequestController and AsyncRequestController, adds an acciones[]
 * entry with its fields, attaches the listener and executes. Results reach the listener, never the
 * caller. executeRequest and executeRequestWithCallback let LoginAction objects write the fields
 * instead, so one request can carry a login and a comment action together.
 */
package com.MelviRex.PicketLib.login2;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.MelviRex.controller.AsyncRequestController;
import com.MelviRex.controller.RequestApi;
import com.MelviRex.controller.RequestController;
import com.MelviRex.controller.ResponseListener;
import com.MelviRex.controller.ServerConfig;

public class PicketApi {
    Context context;

    public PicketApi(Context context) {
        this.context = context;
    }

    /**
     * The host comes from sp_host_domain, falling back to a built-in default host when unset; the
     * controller path never changes.
     */
    private static ServerConfig getServerUrl(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String domain = prefs.getString("sp_host_domain", "www.picketdev.com");

        return new ServerConfig(domain, "/cines/cliente_smartphone/v2/comentarios/controller.php");
    }

    /**
     * Sends the same fields as FacebookLoginAction.addParameters, but as a request of its own.
     */
    public void loginFacebook(final String accessToken, ResponseListener listener) {
        ServerConfig scfg = getServerUrl(context);
        RequestController builder = new RequestController(context, scfg);
        AsyncRequestController request = new AsyncRequestController(builder);
        request.addParam("acciones[]", "loginFacebook");
        request.addParam("fb_access_token", accessToken);
        request.addListener(listener);
        request.execute();
    }

    /**
     * Creates a new account from name, email and password; the result arrives only through
     * listener.
     */
    public void registerPicketUser(String us_nombre, String us_email, String us_password, ResponseListener listener) {
        ServerConfig scfg = getServerUrl(context);
        RequestController builder = new RequestController(context, scfg);
        AsyncRequestController request = new AsyncRequestController(builder);

        request.addParam("acciones[]", "insertarUsuarioPicket");
        request.addParam("us_nombre", us_nombre);
        request.addParam("us_email", us_email);
        request.addParam("us_password", us_password);

        request.addListener(listener);
        request.execute();
    }

    /**
     * Sends the same fields as PicketLoginAction.addParameters, as a request of its own.
     */
    public void loginPicket(String us_email, String us_password, ResponseListener listener) {
        ServerConfig scfg = getServerUrl(context);
        RequestController builder = new RequestController(context, scfg);
        AsyncRequestController request = new AsyncRequestController(builder);

        request.addParam("acciones[]", "loginPicket");
        request.addParam("us_email", us_email);
        request.addParam("us_password", us_password);

        request.addListener(listener);
        request.execute();
    }

    /**
     * Ids are sent as decimal strings; for example, movieId 42 becomes "42".
     */
    public void getComments(long userId, long movieId, ResponseListener listener) {

        ServerConfig scfg = getServerUrl(context);
        RequestController builder = new RequestController(context, scfg);
        AsyncRequestController request = new AsyncRequestController(builder);

        request.addParam("acciones[]", "getComentariosList");
        request.addParam("cm_pelicula_id", String.valueOf(movieId));
        request.addParam("cm_usuario_id", String.valueOf(userId));

        request.addListener(listener);

        request.execute();
    }

    /**
     * Login fields are added before the action's own, so the request carries two acciones[]
     * entries, for example loginPicket then insertarComentario. The reply callbacks then search
     * the returned array for their own action by name.
     */
    public void executeRequest(LoginAction loginAction, LoginAction actionToExecute, ResponseListener listener) {
        ServerConfig scfg = getServerUrl(context);
        RequestController builder = new RequestController(context, scfg);
        AsyncRequestController request = new AsyncRequestController(builder);

        loginAction.addParameters(request);
        actionToExecute.addParameters(request);

        request.addListener(listener);

        request.execute();
    }

    /**
     * RateCommentAction sends its rating through this method, with its loginAction as the first
     * argument.
     */
    public void executeRequestWithCallback(LoginAction loginAction, LoginAction actionToExecute, ResponseListener listener) {
        ServerConfig scfg = getServerUrl(context);
        RequestController builder = new RequestController(context, scfg);
        RequestApi request = new AsyncRequestController(builder);
        loginAction.addParameters(request);
        // the second action writes its parameters into the builder itself
        actionToExecute.addParameters(builder);
        request.addListener(listener);
        request.execute();
    }
}
