package com.MelviRex.PicketLib.login2;

import com.MelviRex.PicketLib.login.LoginListener2;

class LoginRetryRateComment implements LoginListener2 {

    final RateCommentCallback callback;

    LoginRetryRateComment(RateCommentCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFinished() {
        callback.action.submitRating(callback.action.rating);
    }
}
