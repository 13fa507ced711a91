/*
 * Dismisses the comments loading dialog on the UI thread; CommentsRequestCallback posts it from
 * the finally block of onData.
 */
package com.MelviRex.PicketLib.Comments;

import com.MelviRex.PicketLib.dialogs.LoadingDialog;

class DismissLoadingRunnable implements Runnable {
    final CommentsRequestCallback callback;
    private final LoadingDialog loading;

    DismissLoadingRunnable(CommentsRequestCallback callback, LoadingDialog loading) {
        this.callback = callback;
        this.loading = loading;
    }

    @Override
    public void run() {
        loading.dismiss();
    }
}
