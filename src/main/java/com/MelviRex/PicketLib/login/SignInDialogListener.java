/*
 * Handles the sign-in error dialog's buttons. Both confirm and cancel do nothing, and neither uses
 * the SignInTask it holds.
 */
package com.MelviRex.PicketLib.login;

import com.MelviRex.PicketLib.dialogs.DialogCallback;

//	HANDLE DIALOG CALLBACKS
class SignInDialogListener implements DialogCallback {
    final SignInTask task;

    SignInDialogListener(SignInTask task) {
        this.task = task;
    }

    @Override
    public void onConfirm() {
    }

    @Override
    public void onCancel() {
    }
}
