/*
 * Once the login flow that followed a server login error finishes, submits the same comment again,
 * which shows a new progress dialog.
 */
package com.MelviRex.PicketLib.login2;

import com.MelviRex.PicketLib.login.LoginFinishedListener;

class RetryWriteComment implements LoginFinishedListener {

    final WriteCommentCallback callback;

    RetryWriteComment(WriteCommentCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFinished() {
        callback.action.submitComment(callback.action.comment);
    }
}
