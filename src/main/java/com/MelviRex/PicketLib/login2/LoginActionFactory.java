/*
 * Picks the login to send with comment requests, from the method saved in the default shared
 * preferences.
 */
package com.MelviRex.PicketLib.login2;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;

import com.MelviRex.log.AppLog;

/**
 * Factory to create an {@link com.MelviRex.PicketLib.login2.LoginAction} according the the given {@link
 * Fragment}. If the fragment does not have a recognized strategy, it returns null. The
 * login method will be retrieve from the shared preference.
 */
public class LoginActionFactory {

    /**
     * @param fragment
     * @return {@link com.MelviRex.PicketLib.login2.LoginAction}
     */
    public static LoginAction createLoginAction(Fragment fragment) {

        LoginAction loginAction = null;

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity());
        // -1 means no method was ever saved. 1 selects email and password, 0 selects Facebook, and
        // any other value falls through to null.
        int loginMethod = prefs.getInt("server_login_method", -1);
        AppLog.debug("LoginActionFactory", "loginMethod = " + loginMethod);
        if (loginMethod != -1) {
            switch (loginMethod) {
                case 1:
                    String email = prefs.getString("us_email", null);
                    String password = prefs.getString("us_password", null);
                    // This also returns null if either stored value is missing or empty, and
                    // BaseCommentAction.execute answers that with the login flow.
                    loginAction = PicketLoginAction.create(email, password);
                    break;
                case 0:
                    loginAction = FacebookLoginAction.create(fragment);
                    break;
            }
        }

        AppLog.debug("LoginActionFactory", "loginAction = " + loginAction);
        return loginAction;
    }
}
