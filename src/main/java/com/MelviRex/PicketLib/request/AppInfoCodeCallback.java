/*
 * Parses the reply to LatestVersionCodeRequest as a JSON object. On success it stamps the fetch
 * time in preferences and passes latest_version_code to the request's listeners. Every other path,
 * including HTTP errors, ends in notifyFailure(null).
 */
package com.MelviRex.PicketLib.request;

import android.content.SharedPreferences;

import com.MelviRex.http.RequestListener;
import com.MelviRex.http.StreamParser;
import com.MelviRex.log.AppLog;
import com.google.analytics.tracking.android.EasyTracker;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

class AppInfoCodeCallback implements RequestListener
{
	final private LatestVersionCodeRequest request;

	AppInfoCodeCallback(LatestVersionCodeRequest request)
	{
		this.request = request;
	}

	@Override
	public void onError(int httpStatus, String httpStatusDescription)
	{
		AppLog.logError("AppInfoCodeRequest", httpStatus + " " + httpStatusDescription);
		request.notifyFailure(null);
	}

	@Override
	public void onStream(InputStream responseStream)
	{
		String jsonString = StreamParser.readStream(responseStream);
		JSONTokener jsonTokener = new JSONTokener(jsonString);

		try
		{
			// The cast throws ClassCastException when the body is a JSON array or a bare value.
			// That case is caught below.
			JSONObject json = (JSONObject) jsonTokener.nextValue();
			AppLog.log("AppInfoCodeRequest", json.toString(1));
			// Both keys must be present. If either is missing, this only logs and falls through to
			// the failure call at the end.
			if (!json.has("latest_version_code") || !json.has("domain"))
			{
				AppLog.logError("AppInfoCodeRequest", "Request does not have all keys " + json.toString(1));
			}
			else
			{
				int latestVersionCode = json.getInt("latest_version_code");
				SharedPreferences.Editor editor = request.preferences.edit();
				// Written under the same key that getCacheKey returns, so isRequestDue refuses to
				// send again for 4 days and send reports -5.
				editor.putLong("latest_version_code_request", System.currentTimeMillis());
				editor.commit();
				request.notifySuccess(latestVersionCode);
				// Returning here skips the shared notifyFailure at the end.
				return;
			}
		}
		catch (JSONException e)
		{
			EasyTracker.getTracker().sendEvent("Errores", "AppInfoCodeRequest.java getRequest() JSONException",
					AppLog.stackTraceOf(e), Long.valueOf(0L));
			AppLog.logError("AppInfoCodeRequest", AppLog.stackTraceOf(e));
		}
		catch (ClassCastException e)
		{
			EasyTracker.getTracker().sendEvent("Errores", "AppInfoCodeRequest.java getRequest() ClassCastException",
					AppLog.stackTraceOf(e), Long.valueOf(0L));

			AppLog.logError("AppInfoCodeRequest", "ClassCastException in getLatestVersionCode() " + e.getMessage() + "\n\n"
					+ e.getLocalizedMessage());
		}

		request.notifyFailure(null);
	}

}
