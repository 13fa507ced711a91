/*
 * Handles the reply to the event-creation POST sent by CreateEventFragment.createEvent. On success
 * it reads the new event id and hands it to inviteFriends. On error code 190 it clears the session
 * token and starts a new login, and CreateEventRetryCallback then runs createEvent again. Any
 * other error shows a creation-error toast.
 */
package com.MelviRex.PicketLib.Facebook;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.MelviRex.PicketLib.StringResources;
import com.MelviRex.PicketLib.login.FacebookLoginHelper;
import com.MelviRex.log.AppLog;
import com.google.analytics.tracking.android.EasyTracker;
import com.facebook.FacebookRequestError;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphObject;

import org.json.JSONException;
import org.json.JSONObject;

class CreateEventCallback implements Request.Callback {
	/**
	 * Package-private because CreateEventRetryCallback reaches the fragment through this field
	 * after a re-login.
	 */
	final CreateEventFragment fragment;
	private final Context context;
	private final Session session;

	CreateEventCallback(CreateEventFragment fragment, Context context, Session session) {
		this.fragment = fragment;
		this.context = context;
		this.session = session;
	}

	@Override
	public void onCompleted(Response response) {
		FacebookRequestError error = response.getError();
		AppLog.debug("CreateEventFragment", "createEvent() error = " + error);
		if (error == null) {
			// check for JSON result (not empty)
			GraphObject go = response.getGraphObject();		
			JSONObject result = go.getInnerJSONObject();
			try {
				// getString throws JSONException when the reply has no id, and the catch below
				// logs it and sends it to the tracker. An empty id also falls through to the
				// dismiss at the end.
				String eventId = result.getString("id");
				if (!TextUtils.isEmpty(eventId)) {
					// invite friends
					fragment.inviteFriends(context, session, eventId);
					// Returning here skips the dismiss at the end, because inviteFriends dismisses
					// the progress dialog itself in its finally block.
					return;
				}
			} catch (JSONException e) {
				EasyTracker.getTracker().sendEvent("Errores", "CreateEventFragment.java createEvent() JSONException", 
						AppLog.describe(e), 0L);
				AppLog.error("CreateEventFragment", "JsonException al crear evento de FB");
			}
		} else {
			int errorCode = error.getErrorCode();
			AppLog.error("CreateEventFragment", "error_code=" + errorCode + 
					" error_description=" + error.getErrorMessage());
			if (errorCode == 190) {
				session.closeAndClearTokenInformation();
				FacebookLoginHelper facebookLogin = new FacebookLoginHelper(fragment, 
						"CREAR_EVENTO");
				// The retry listener keeps this callback, so after login it reaches the same
				// fragment and repeats createEvent with the new session.
				facebookLogin.login(fragment.statusCallback, new CreateEventRetryCallback(this));
			} else {
				Toast.makeText(context, StringResources.EventCreateError, Toast.LENGTH_SHORT).show();
				AppLog.error("CreateEventFragment", "error_code=" + error.getErrorCode() + 
						" error_description=" + error.getErrorMessage());
			}
		}

		// Reached on every path except a non-empty id: after a JSON failure or an empty id, after
		// a re-login is started, or after the error toast.
		fragment.progress.dismiss();
	}
}
