/*
 * Starts a comment operation only after a stored login is found, or else after the login flow has
 * run. Subclasses supply onExecute and their request parameters, and read loginAction when they
 * send the request.
 */
package com.MelviRex.PicketLib.login2;

import android.support.v4.app.Fragment;

import com.MelviRex.PicketLib.login.LoginFlow;
import com.MelviRex.PicketLib.login.LoginFinishedListener;
import com.MelviRex.PicketLib.login.SessionStatusManager;

public abstract class BaseCommentAction<T> implements LoginFinishedListener, LoginAction {


    protected LoginAction loginAction;
    Fragment fragment;
    SessionStatusManager sessionStatusManager;

    public BaseCommentAction(Fragment fragment, SessionStatusManager sessionStatusManager) {
        this.fragment = fragment;
        this.sessionStatusManager = sessionStatusManager;
    }


    public void execute() {
        loginAction = LoginActionFactory.createLoginAction(fragment);
        if (loginAction != null) {
            onExecute();
        } else {
            // After the login flow, loginAction stays this placeholder, which adds no login
            // parameters to later requests.
            loginAction = new NullLoginAction();
            loginThenRun(this);
        }
    }

    void loginThenRun(LoginFinishedListener listener) {
        new LoginFlow().start(fragment, listener, sessionStatusManager);
    }

    @Override
    public void onFinished() {
        onExecute();
    }

    abstract void onExecute();
}
