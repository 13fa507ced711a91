/*
 * Handles the reply to the friend-invite POST sent by CreateEventFragment.inviteFriends. Success
 * ends the flow through finishWithSuccess. Any error requests deletion of the newly created event
 * and shows the creation-error toast.
 */
package com.MelviRex.PicketLib.Facebook;

import android.content.Context;
import android.widget.Toast;

import com.MelviRex.PicketLib.StringResources;
import com.MelviRex.log.AppLog;
import com.facebook.FacebookRequestError;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;

class InviteFriendsCallback implements Request.Callback {
	final CreateEventFragment fragment;
	private final Context context;
	private final Session session;
	/**
	 * Kept so the event can be deleted by id when the invite request fails.
	 */
	private final String eventId;

	InviteFriendsCallback(CreateEventFragment fragment, Context context, Session session,
			String eventId) {
		this.fragment = fragment;
		this.context = context;
		this.session = session;
		this.eventId = eventId;
	}

	@Override
	public void onCompleted(Response response) {
		FacebookRequestError error = response.getError();

		AppLog.debug("CreateEventFragment", "inviteFriends() error = " + error);
		if (error == null) {
			fragment.finishWithSuccess(context);
		} else {
			// delete event
			fragment.deleteEvent(context, session, eventId);
			Toast.makeText(context, StringResources.EventCreateError, Toast.LENGTH_SHORT).show();
		}
	}
}
