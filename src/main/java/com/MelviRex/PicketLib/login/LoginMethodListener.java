/*
 * Routes an option chosen in the login dialog to LoginFlow. The index is stored on the flow first.
 * Then 0 starts FacebookSignIn and 1 shows the sign-in dialog, and both report back to the flow
 * itself. Any other index is stored but starts nothing.
 */
package com.MelviRex.PicketLib.login;

import android.support.v4.app.Fragment;

import com.MelviRex.PicketLib.dialogs.OptionSelectedListener;

class LoginMethodListener implements OptionSelectedListener {
    final LoginFlow flow;

    private final Fragment fragment;
    private final SessionStatusManager statusManager;

    LoginMethodListener(LoginFlow flow, Fragment fragment, SessionStatusManager statusManager) {
        this.flow = flow;
        this.fragment = fragment;
        this.statusManager = statusManager;
    }

    @Override
    public void onOptionSelected(int option) {
        flow.loginMethod = option;
        switch (option) {
            case 0:
                flow.startSignIn(fragment, flow, statusManager);
                break;
            case 1:
                flow.showDialog(fragment.getFragmentManager(), flow);
                break;
        }
    }
}
