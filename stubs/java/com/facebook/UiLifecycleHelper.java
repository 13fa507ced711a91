/*
 * Plain stand-in for the Facebook Android SDK 3.x com.facebook.UiLifecycleHelper (the Facebook
 * service is not here; see Session). Keeps an active session, attaches the screen's status
 * callback to it while the screen is resumed and opens a cached token on resume.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UiLifecycleHelper {

	private final Activity activity;
	private final Session.StatusCallback callback;

	public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	/**
	 * savedInstanceState is not read here, whereas the SDK first tries to restore a saved session
	 * from it before making a new one.
	 */
	public void onCreate(Bundle savedInstanceState) {
		if (Session.getActiveSession() == null) {
			Session.setActiveSession(new Session(activity));
		}
	}

	public void onResume() {
		Session session = Session.getActiveSession();
		if (session != null) {
			session.addCallback(callback);
			if (session.getState() == SessionState.CREATED_TOKEN_LOADED) {
				session.openForRead(null);
			}
		}
	}

	/** Logins finish without a login activity here, so no result comes back for the session. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/** The active session outlives the screen and its token is cached: nothing to save. */
	public void onSaveInstanceState(Bundle outState) {
	}

	public void onPause() {
		Session session = Session.getActiveSession();
		if (session != null) {
			session.removeCallback(callback);
		}
	}

	public void onDestroy() {
	}
}
