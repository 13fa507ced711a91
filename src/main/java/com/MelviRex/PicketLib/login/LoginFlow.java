/*
 * Lets the user pick a login method and remembers which one was used. start shows an OptionsDialog
 * with two labels, and LoginMethodListener stores the chosen index in loginMethod, then calls
 * startSignIn or showDialog with this flow as the finish listener. onFinished saves loginMethod
 * and passes the event on to the caller's listener. start must therefore run first, because it
 * sets the context and listener that onFinished uses.
 */
package com.MelviRex.PicketLib.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.MelviRex.PicketLib.StringResources;
import com.MelviRex.PicketLib.dialogs.OptionSelectedListener;
import com.MelviRex.PicketLib.dialogs.OptionsDialog;

import java.util.ArrayList;

public class LoginFlow implements LoginFinishedListener {
	// -1 until a login method is chosen
	int loginMethod = -1;
    private Context context;
    private LoginFinishedListener listener;

    public void start(final Fragment fragment, LoginFinishedListener listener, SessionStatusManager statusManager) {
        this.listener = listener;
        this.context = fragment.getActivity().getApplicationContext();

        ArrayList<String> options = new ArrayList<String>();
        // The list positions must match LoginMethodListener's cases: index 0 leads to startSignIn
        // and index 1 leads to showDialog.
        options.add(0, context.getString(StringResources.Facebook));
        options.add(1, context.getString(StringResources.Picket));

        OptionSelectedListener methodListener = new LoginMethodListener(this, fragment, statusManager);
        OptionsDialog.newInstance(0, options, methodListener)
                .show(fragment.getFragmentManager(), "siginServer");
    }

    final void showDialog(FragmentManager fragmentManager, LoginFinishedListener listener) {
        SignInDialogFragment.newInstance(listener).show(fragmentManager, "PicketLoginDialog");
    }

    final void startSignIn(Fragment owner, LoginFinishedListener listener, SessionStatusManager statusManager) {
        new FacebookSignIn().start(owner, listener, statusManager);
    }

	@Override
	public void onFinished() {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = settings.edit();
		// If onFinished runs before any option was chosen, -1 is saved.
		editor.putInt("server_login_method", loginMethod);
		// commit writes synchronously, so the caller's listener is told only after the choice is
		// stored.
		editor.commit();
		listener.onFinished();
	}
}
