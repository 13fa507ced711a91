/*
 * Starts event creation once the login begun by CreateEventFragment.requestSession completes,
 * passing the new session to createEvent.
 */
package com.MelviRex.PicketLib.Facebook;

import com.MelviRex.PicketLib.login.LoginListener;
import com.facebook.Session;

class CreateEventSessionCallback implements LoginListener {
	final CreateEventFragment fragment;

	CreateEventSessionCallback(CreateEventFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoggedIn(Session session) {
		fragment.createEvent(session);
	}
}
