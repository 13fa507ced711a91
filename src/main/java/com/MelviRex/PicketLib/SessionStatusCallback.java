/*
 * Refreshes ConfigAct's Facebook text on every session status callback, passing the session and
 * ignoring the state and any exception.
 */
package com.MelviRex.PicketLib;

import com.facebook.Session;
import com.facebook.SessionState;

class SessionStatusCallback implements Session.StatusCallback {
	final ConfigAct activity;
	
	SessionStatusCallback(ConfigAct configAct) {
		activity = configAct;
	}
	
	@Override
	public void call(Session session, SessionState state, Exception exception) {
		activity.updateFacebookText(session);
	}
}
