/*
 * Receives the outcome of the account registration request and moves it onto the UI thread. A
 * response becomes a CreateAccountSuccessRunnable, and a failure becomes a
 * CreateAccountErrorRunnable carrying a chosen message. Both runnables get the same loading
 * dialog, so whichever one runs can dismiss it.
 */
package com.MelviRex.PicketLib.login;

import android.support.v4.app.FragmentActivity;

import com.MelviRex.PicketLib.StringResources;
import com.MelviRex.PicketLib.dialogs.LoadingDialog;
import com.MelviRex.controller.ResponseListener;

class CreateAccountCallback implements ResponseListener {
	/**
	 * The success runnable reads this as owner.owner to reach the fragment's FragmentManager for
	 * its dialogs.
	 */
	final CreateAccountFragment owner;
	private final FragmentActivity activity;
	private final LoadingDialog progressDialog;

	CreateAccountCallback(CreateAccountFragment createAccountFragment,
			FragmentActivity activity, LoadingDialog progressDialog) {
		owner = createAccountFragment;
		this.activity = activity;
		this.progressDialog = progressDialog;

	}

	@Override
	public void onData(Object data) {
		activity.runOnUiThread(new CreateAccountSuccessRunnable(this, data,
				progressDialog, activity));

	}

	@Override
	public void onError(int httpCode, String response) {
		// -2: sin conexión a internet
		int resId = httpCode == -2 ? StringResources.noInternetConnection
				: StringResources.networkError;
		activity.runOnUiThread(new CreateAccountErrorRunnable(this, progressDialog,
				activity, resId));

	}

}
