/*
 * Shows a short toast for a string resource on the UI thread; CommentsFragment.showToast posts it
 * so a server-error handler can request one from any thread.
 */
package com.MelviRex.PicketLib.Comments;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

class ToastRunnable implements Runnable {

    final CommentsFragment fragment;
    private final FragmentActivity activity;
    private final int stringId;

    ToastRunnable(CommentsFragment fragment, FragmentActivity activity, int stringId) {
        this.fragment = fragment;
        this.activity = activity;
        this.stringId = stringId;
    }

    @Override
    public void run() {
        Toast.makeText(activity, stringId, Toast.LENGTH_SHORT).show();
    }

}
