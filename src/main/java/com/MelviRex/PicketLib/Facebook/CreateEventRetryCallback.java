/*
 * Restarts event creation after a forced re-login. It calls createEvent with the new session on
 * the fragment reached through the failed CreateEventCallback.
 */
package com.MelviRex.PicketLib.Facebook;

import com.MelviRex.PicketLib.login.LoginListener;
import com.facebook.Session;

class CreateEventRetryCallback implements LoginListener {
	final CreateEventCallback createCallback;

	CreateEventRetryCallback(CreateEventCallback createCallback) {
		this.createCallback = createCallback;
	}

	@Override
	public void onLoggedIn(Session session) {
		createCallback.fragment.createEvent(session);
	}
}
