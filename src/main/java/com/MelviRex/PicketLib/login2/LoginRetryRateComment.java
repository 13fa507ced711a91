/*
 * Resubmits the rating the action kept, once the login flow that followed a server login error has
 * finished.
 */
package com.MelviRex.PicketLib.login2;

import com.MelviRex.PicketLib.login.LoginFinishedListener;

class LoginRetryRateComment implements LoginFinishedListener {

    final RateCommentCallback callback;

    LoginRetryRateComment(RateCommentCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFinished() {
        callback.action.submitRating(callback.action.rating);
    }
}
