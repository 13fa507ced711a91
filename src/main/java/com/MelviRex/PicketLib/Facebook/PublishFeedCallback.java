/*
 * Handles the reply to a wall-post request made for PublishFeedDialog. Success is sent to the
 * tracker, shown as a toast and reported through dialog.onPublished. Error code 190 clears the
 * session token and opens a new login, and PublishFeedRetryCallback then calls publishComment
 * again with the new session. Any other error shows a network-error toast, and unlike the event
 * flow no progress dialog is touched here.
 */
package com.MelviRex.PicketLib.Facebook;

import android.content.Context;
import android.widget.Toast;

import com.MelviRex.PicketLib.StringResources;
import com.MelviRex.PicketLib.login.FacebookLoginHelper;
import com.MelviRex.log.AppLog;
import com.google.analytics.tracking.android.EasyTracker;
import com.facebook.FacebookRequestError;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;

class PublishFeedCallback implements Request.Callback {
	/**
	 * Package-private because PublishFeedRetryCallback reaches the dialog through this field after
	 * a re-login.
	 */
	final PublishFeedDialog dialog;
	private final Context context;
	private final Session session;

	PublishFeedCallback(PublishFeedDialog dialog, Context context, Session session) {
		this.dialog = dialog;
		this.context = context;
		this.session = session;
	}

	@Override
	public void onCompleted(Response response) {

		AppLog.debug("PublishFeedDialog", "onComplete() " + response.getError());
		FacebookRequestError error = response.getError();
		if (error == null) {
			EasyTracker.getTracker().sendEvent("Facebook", "Publicar muro", null, 0L);
			Toast.makeText(context, StringResources.commentPublished, Toast.LENGTH_LONG).show();
			dialog.onPublished();
		} else {
			int errorCode = error.getErrorCode();
			AppLog.error("PublishFeedDialog", "error_code=" + errorCode + 
					" error_description=" + error.getErrorMessage());
			// Check if the token has been invalidated and, in that case, request it again
			if (errorCode == 190) {
				// The token is cleared before login so that the helper starts with a closed
				// session rather than reusing the rejected one.
				session.closeAndClearTokenInformation();
				FacebookLoginHelper facebookLogin = new FacebookLoginHelper(dialog, 
						"PUBLICAR_EN_MURO");
				facebookLogin.login(dialog.statusCallback, new PublishFeedRetryCallback(this));
			} else {
				Toast.makeText(context, StringResources.networkError, Toast.LENGTH_SHORT).show();			
				AppLog.error("PublishFeedDialog", "error_code=" + error.getErrorCode() + " error_message=" + error.getErrorMessage());
			}
		}
	}
}
