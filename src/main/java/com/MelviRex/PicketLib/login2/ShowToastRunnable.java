/*
 * Shows a short toast for a given string resource. RateCommentAction.showToast posts it with
 * runOnUiThread, so replies on any thread can report to the user.
 */
package com.MelviRex.PicketLib.login2;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

class ShowToastRunnable implements Runnable {

    final RateCommentAction action;
    private final FragmentActivity activity;
    private final int messageId;

    ShowToastRunnable(RateCommentAction action, FragmentActivity activity, int messageId) {
        this.action = action;
        this.activity = activity;
        this.messageId = messageId;
    }

    @Override
    public void run() {
        Toast.makeText(activity, messageId, Toast.LENGTH_SHORT).show();
    }
}
