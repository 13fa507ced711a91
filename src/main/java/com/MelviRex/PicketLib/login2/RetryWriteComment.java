package com.MelviRex.PicketLib.login2;

import com.MelviRex.PicketLib.login.LoginListener2;

class RetryWriteComment implements LoginListener2 {

    final WriteCommentCallback callback;

    RetryWriteComment(WriteCommentCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFinished() {
        callback.action.submitComment(callback.action.comment);
    }
}
