/*
 * Posted to the UI thread by WriteCommentCallback.onError. It shows the chosen error message,
 * either no connection or network error, and closes the sending progress dialog in the same step.
 */
package com.MelviRex.PicketLib.login2;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.MelviRex.PicketLib.dialogs.LoadingDialog;

class ShowToastAndDismissRunnable implements Runnable {

    final WriteCommentCallback callback;
    private final FragmentActivity activity;
    private final int messageId;
    private final LoadingDialog loadingDialog;

    ShowToastAndDismissRunnable(WriteCommentCallback callback, FragmentActivity activity, int messageId, LoadingDialog loadingDialog) {
        this.callback = callback;
        this.activity = activity;
        this.messageId = messageId;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void run() {
        // messageId is a string resource id, so the resource overload of makeText is used.
        Toast.makeText(activity, messageId, Toast.LENGTH_SHORT).show();
        loadingDialog.dismiss();
    }
}
