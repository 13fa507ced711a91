/*
 * Shows a short toast with a string resource on the given activity. FacebookSignIn.showMessage
 * posts it through runOnUiThread, so the toast is made on the UI thread whichever thread calls
 * showMessage.
 */
package com.MelviRex.PicketLib.login;

import android.app.Activity;
import android.widget.Toast;

class ToastRunnable implements Runnable {
	final FacebookSignIn owner;
	private final Activity activity;
	private final int resId;

	ToastRunnable(FacebookSignIn facebookSignInServer, Activity activity,
			int resId) {
		owner = facebookSignInServer;
		this.activity = activity;
		this.resId = resId;
	}

	@Override
	public void run() {
		Toast.makeText(activity, resId, Toast.LENGTH_SHORT)
				.show();
	}

}
