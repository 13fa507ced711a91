/*
 * Dismisses the loading dialog on the UI thread after FacebookServerCallback.onError; the stored
 * owner is not used by run.
 */
package com.MelviRex.PicketLib.login;

import com.MelviRex.PicketLib.dialogs.LoadingDialog;

class DismissOnErrorRunnable implements Runnable {
	final FacebookServerCallback owner;
	private final LoadingDialog progressDialog;

	DismissOnErrorRunnable(FacebookServerCallback facebookServerCallback,
			LoadingDialog progressDialog) {
		owner = facebookServerCallback;
		this.progressDialog = progressDialog;
	}

	@Override
	public void run() {
		progressDialog.dismiss();
	}

}
