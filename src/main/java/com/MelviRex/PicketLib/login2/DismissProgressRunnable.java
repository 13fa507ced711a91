/*
 * Closes the sending progress dialog on the UI thread. WriteCommentCallback posts it from a
 * finally block, so it runs after every reply, whether it succeeded or failed.
 */
package com.MelviRex.PicketLib.login2;

import com.MelviRex.PicketLib.dialogs.LoadingDialog;

class DismissProgressRunnable implements Runnable {

    final WriteCommentCallback callback;
    private final LoadingDialog loadingDialog;

    DismissProgressRunnable(WriteCommentCallback callback, LoadingDialog loadingDialog) {
        this.callback = callback;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void run() {
        loadingDialog.dismiss();
    }
}
