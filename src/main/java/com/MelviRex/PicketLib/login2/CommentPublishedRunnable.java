/*
 * Runs on the UI thread after a comment is saved. It shows the published toast and closes the
 * comment dialog, which it reaches through the callback's write action.
 */
package com.MelviRex.PicketLib.login2;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.MelviRex.PicketLib.StringResources;

class CommentPublishedRunnable implements Runnable {

    final WriteCommentCallback callback;
    private final FragmentActivity activity;

    CommentPublishedRunnable(WriteCommentCallback callback, FragmentActivity activity) {
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(activity, StringResources.commentPublished, Toast.LENGTH_SHORT).show();
        callback.action.dialog.dismiss();
    }
}
