/*
 * Repeats the wall post after a forced re-login. It calls publishComment with the new session on
 * the dialog held by the failed PublishFeedCallback.
 */
package com.MelviRex.PicketLib.Facebook;

import com.MelviRex.PicketLib.login.LoginListener;
import com.facebook.Session;

class PublishFeedRetryCallback implements LoginListener {
	final PublishFeedCallback publishCallback;

	PublishFeedRetryCallback(PublishFeedCallback publishCallback) {
		this.publishCallback = publishCallback;
	}

	@Override
	public void onLoggedIn(Session session) {
		publishCallback.dialog.publishComment(session);
	}
}
