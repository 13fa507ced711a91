/*
 * Supplies Facebook login parameters from the active Facebook session. create returns null when
 * there is no session, or when the session is neither opened nor closed. For an opened session it
 * copies the token at once. For a closed one it reopens the session and lets
 * FacebookSessionCallback fill in the token later.
 */
package com.MelviRex.PicketLib.login2;

import android.support.v4.app.Fragment;

import com.MelviRex.controller.RequestApi;
import com.MelviRex.log.AppLog;
import com.facebook.Session;

class FacebookLoginAction implements LoginAction {

    String accessToken;

    static FacebookLoginAction create(Fragment fragment) {

        Session session = Session.getActiveSession();

        AppLog.debug("LoginActionFactory", "session = " + session);

        FacebookLoginAction fbAction = null;

        if (session != null && (session.isOpened() || session.isClosed())) {
            fbAction = new FacebookLoginAction();

            if (session.isOpened()) {
                fbAction.accessToken = session.getAccessToken();
            } else {
                Session.StatusCallback statusCallback = new FacebookSessionCallback(fbAction);
                Session.openActiveSession(fragment.getActivity(), fragment, true, statusCallback);
            }
        }
        return fbAction;
    }

    private FacebookLoginAction() {
    }

    @Override
    public void addParameters(RequestApi request) {
        // The token is still null while a closed session has not yet reopened, and the request
        // then goes out without a login action.
        if (accessToken != null) {

            request.addParam("acciones[]", "loginFacebook");
            request.addParam("fb_access_token", accessToken);
        } else {
            AppLog.error("LoginActionFactory", "FacebookLoginAction: el fb token es null, no se agregó acción de registro");
        }
    }

}
