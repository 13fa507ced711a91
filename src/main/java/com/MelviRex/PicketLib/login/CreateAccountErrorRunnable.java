/*
 * Runs on the UI thread after a failed registration request. It closes the loading dialog that
 * createAccount opened, then shows a short toast with the message resource that
 * CreateAccountCallback.onError chose.
 */
package com.MelviRex.PicketLib.login;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.MelviRex.PicketLib.dialogs.LoadingDialog;

class CreateAccountErrorRunnable implements Runnable {
	final CreateAccountCallback owner;
	private final LoadingDialog progressDialog;
	private final FragmentActivity activity;
	private final int resId;

	CreateAccountErrorRunnable(CreateAccountCallback createAccountCallback,
			LoadingDialog progressDialog, FragmentActivity activity, int resId) {
		owner = createAccountCallback;
		this.progressDialog = progressDialog;
		this.activity = activity;
		this.resId = resId;
	}

	@Override
	public void run() {
		progressDialog.dismiss();
		Toast.makeText(
				activity, resId, Toast.LENGTH_SHORT).show();
	}

}
