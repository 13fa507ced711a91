/*
 * Waits for a reopened Facebook session and stores its access token in the FacebookLoginAction
 * that create returned.
 */
package com.MelviRex.PicketLib.login2;

import com.MelviRex.log.AppLog;
import com.facebook.Session;
import com.facebook.SessionState;

class FacebookSessionCallback implements Session.StatusCallback {

    private final FacebookLoginAction facebookLoginAction;

    FacebookSessionCallback(FacebookLoginAction facebookLoginAction) {
        this.facebookLoginAction = facebookLoginAction;
    }

    @Override
    public void call(Session session, SessionState state, Exception exception) {
        AppLog.debug("LoginActionFactory", session.toString());
        // The callback unregisters itself once the session opens, or when it ends up CREATED or
        // CLOSED_LOGIN_FAILED; in other states it keeps listening.
        if (state.isOpened()) {
            facebookLoginAction.accessToken = session.getAccessToken();
            session.removeCallback(this);
        } else if (state == SessionState.CREATED || state == SessionState.CLOSED_LOGIN_FAILED) {
            session.removeCallback(this);
        }
    }
}
