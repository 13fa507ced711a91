/*
 * Receives the result of the email and password login and hands it to the UI thread. Data goes to
 * a SignInTask together with the entered email and password, and a failure goes to a
 * NetworkErrorTask with the HTTP code. Both are dropped when the fragment has no activity or its
 * activity is finishing; in that case the loading dialog is left as it is.
 */
package com.MelviRex.PicketLib.login;

import android.support.v4.app.FragmentActivity;

import com.MelviRex.PicketLib.dialogs.LoadingDialog;
import com.MelviRex.log.AppLog;
import com.MelviRex.controller.ResponseListener;

class SignInCallback implements ResponseListener {

	final SignInFragment owner;
	private final LoadingDialog progressDialog;
	/**
	 * Kept so SignInTask receives the same credentials that produced this response.
	 */
	private final String email;
	private final String password;

	SignInCallback(SignInFragment loginFragment,
			LoadingDialog progressDialog, String email, String password) {
		owner = loginFragment;
		this.progressDialog = progressDialog;
		this.email = email;
		this.password = password;

	}

	@Override
	public void onData(Object data) {
		FragmentActivity activity = owner.getActivity();
		if (activity == null || activity.isFinishing()){
			AppLog.warn("SignInFragment", "La actividad es null o esta por terminar, no se notificará la respuesta");
			return;
		}
			
		activity.runOnUiThread(new SignInTask(this, data,
				progressDialog, activity, email, password));

	}

	@Override
	public void onError(int httpCode, String response) {
		FragmentActivity activity = owner.getActivity();
		if (activity == null || activity.isFinishing()){
			return;
		}
		activity.runOnUiThread(new NetworkErrorTask(this, httpCode,
				progressDialog));
	}

}
