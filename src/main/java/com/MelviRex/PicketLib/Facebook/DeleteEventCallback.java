/*
 * Receives the reply to the DELETE request sent by CreateEventFragment.deleteEvent. It only logs
 * the response error, which is null on success, and changes no state.
 */
package com.MelviRex.PicketLib.Facebook;

import com.MelviRex.log.AppLog;
import com.facebook.Request;
import com.facebook.Response;

class DeleteEventCallback implements Request.Callback {
	final CreateEventFragment fragment;

	DeleteEventCallback(CreateEventFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCompleted(Response response) {
		AppLog.debug("CreateEventFragment", "deleteEvent() error = " + response.getError());
	}
}
