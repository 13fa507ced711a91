/*
 * Handles the server's answer to the Facebook token login started by FacebookSignIn. A response
 * with error_code 0 stores the returned user and Facebook ids in default shared preferences and
 * tells the owner's listener that login finished. Any other code, or a parse failure, is logged,
 * sent to analytics and shown as a network error toast. The finally block of onData dismisses the
 * loading dialog on the UI thread and clears the owner's listener. onError does the same only
 * while the activity is not finishing.
 */
package com.MelviRex.PicketLib.login;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;

import com.MelviRex.PicketLib.StringResources;
import com.MelviRex.PicketLib.dialogs.LoadingDialog;
import com.MelviRex.log.AppLog;
import com.MelviRex.controller.ResponseListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FacebookServerCallback implements ResponseListener {
	final FacebookSignIn owner;
	private final FragmentActivity activity;
	private final LoadingDialog progressDialog;

	FacebookServerCallback(FacebookSignIn facebookSignInServer,
			FragmentActivity activity, LoadingDialog progressDialog) {
		owner = facebookSignInServer;
		this.activity = activity;
		this.progressDialog = progressDialog;
	}

	@Override
	public void onData(Object data) {
		AppLog.debug("FacebookSignInServer",
				"loginWithFacebook() onRequestOk() activity.isFinishing()->"
						+ activity.isFinishing());
		JSONArray jsonOutputs = (JSONArray) data;
		try {

			JSONObject object = jsonOutputs.getJSONObject(0);
			AppLog.debug("FacebookSignInServer",
					"jsonObject " + object.toString(1));
			JSONObject output = object.getJSONObject("output");
			int error_code = output.getInt("error_code");
			if (error_code == 0) {
				SharedPreferences prefs = PreferenceManager
						.getDefaultSharedPreferences(activity);

				JSONObject usuario = output.getJSONObject("usuario");
				long usuarioId = usuario.getLong("us_usuario_id");
				long facebookId = usuario.getLong("us_facebook_id");

				// With nothing stored, both ids read as -1, so a first login with real server ids
				// is always written.
				long previousUsuarioId = prefs.getLong("us_usuario_id", -1);
				long previousFacebookId = prefs.getLong("us_facebook_id", -1);

				// Preferences are rewritten only when either id changed. For example, stored 42/7
				// and received 42/8 rewrites all three keys, while receiving 42/7 again writes
				// nothing.
				if (previousUsuarioId != usuarioId
						|| previousFacebookId != facebookId) {
					Editor edit = prefs.edit();
					edit.putInt("server_login_method", 0);
					edit.putLong("us_usuario_id", usuarioId);
					edit.putLong("us_facebook_id", facebookId);
					edit.commit();
				}
				// The listener is skipped if the activity is finishing; the finally block clears
				// it either way.
				if (!activity.isFinishing())
					owner.listener.onFinished();

			} else {
				// error_description is optional. Without it, the logged text ends right after the
				// label, e.g. "error_code= 3 error_description=".
				String desc = output.has("error_description") ? output
						.getString("error_description") : "";
				String error = "error_code= " + error_code + " error_description="
								+ desc;
				AppLog.error("FacebookSignInServer", error);
				com.google.analytics.tracking.android.EasyTracker
						.getTracker()
						.sendEvent("Errores",
								"ComentariosFragment.java loginWithFacebook() ServerError",
								error, 0L);
				if (!activity.isFinishing())
					owner.showMessage(activity, StringResources.networkError);
			}
		} catch (JSONException e) {
			com.google.analytics.tracking.android.EasyTracker.getTracker().sendEvent("Errores",
					"CreateAccountFragment.java processValues() JSONException",
					AppLog.getStackTrace(e), 0L);
			AppLog.error("FacebookSignInServer", AppLog.getStackTrace(e));
			if (!activity.isFinishing())
				owner.showMessage(activity, StringResources.networkError);
		} finally {
			// This runs after a success, a server error or a parse failure alike, so each of those
			// paths dismisses the dialog and drops the listener.
			activity.runOnUiThread(new DismissOnSuccessRunnable(this, progressDialog));
			owner.clearListener();
		}

	}

	@Override
	public void onError(int httpCode, String response) {
		// Only a live activity gets the dismissal, the message and the cleared listener.
		if (!activity.isFinishing()) {
			// -2: sin conexión a internet
			int resId = httpCode == -2 ? StringResources.noInternetConnection
					: StringResources.networkError;

			activity.runOnUiThread(new DismissOnErrorRunnable(this, progressDialog));
			// Both steps go through runOnUiThread: the dismissal is posted first, then the toast.
			owner.showMessage(activity, resId);
			owner.clearListener();
		}
	}

}
