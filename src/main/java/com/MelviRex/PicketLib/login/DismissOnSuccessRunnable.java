/*
 * Dismisses the loading dialog on the UI thread once FacebookServerCallback.onData has handled a
 * server response, whatever its error code or parse result.
 */
package com.MelviRex.PicketLib.login;

import com.MelviRex.PicketLib.dialogs.LoadingDialog;

class DismissOnSuccessRunnable implements Runnable {
	final FacebookServerCallback owner;
	private final LoadingDialog progressDialog;

	DismissOnSuccessRunnable(FacebookServerCallback facebookServerCallback,
			LoadingDialog progressDialog) {
		owner = facebookServerCallback;
		this.progressDialog = progressDialog;
	}

	@Override
	public void run() {
		progressDialog.dismiss();
	}

}
