/*
 * Base for cached server requests that report through listeners. send() first checks a
 * per-subclass cache window: a timestamp in the default SharedPreferences under getCacheKey, valid
 * for getCacheDays days. It then checks the network, and only then hands the subclass's
 * createRequest result to the shared executor. Skipped sends report -5 or -2 through
 * notifyFailure. Subclass callbacks deliver results with notifySuccess and notifyFailure.
 */
package com.MelviRex.PicketLib.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.MelviRex.concurrent.ExecutorSingleton;
import com.MelviRex.crypto.AesCipher;
import com.MelviRex.http.HttpRequester;
import com.MelviRex.controller.RequestController;
import com.MelviRex.log.AppLog;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.HashSet;
import java.util.Set;

import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ServerRequest
{

	/**
	 * This is a HashSet, so callback order is unspecified and adding the same listener twice has
	 * no effect.
	 */
	protected Set<RequestListener> listeners = new HashSet<RequestListener>();
	private ExecutorSingleton executor = ExecutorSingleton.getInstance();
	protected SharedPreferences preferences;
	protected Context context;
	private String logTag;
	private static AesCipher encryptor = new AesCipher();

	public ServerRequest(Context context, String logTag)
	{
		this.context = context;
		this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
		this.logTag = logTag;
	}

	public void send()
	{
		if (!isRequestDue())
		{
			AppLog.log(logTag, "Not sending request: Cache period not exceeed");
			// Refusals are reported synchronously on the caller's thread, before send returns.
			notifyFailure(-5);
		}
		else
		{
			boolean networkAvailable = RequestController.isNetworkAvailable(context);
			if (!networkAvailable)
			{
				AppLog.log(logTag, "Not sending request: There is not internet connection");
				notifyFailure(-2);
			}
			else
			{
				HttpRequester requester = createRequest();
				// The result arrives later through the listener that createRequest attached, not
				// here.
				executor.execute(requester);
			}
		}
	}

	abstract HttpRequester createRequest();

	/**
	 * @return The cache days
	 */
	protected abstract int getCacheDays();

	/**
	 * @return Either the preference name that tracks the request timestamp or null if the request
	 *         doesn't save one
	 */
	protected abstract String getCacheKey();

	/**
	 * A null key means no caching, so the request is always due. Example: for 4 days and a stored
	 * time T, expiry is T + 345,600,000 ms. A missing key reads as 0, which is long past, so the
	 * request is due.
	 */
	protected boolean isRequestDue()
	{
		String cacheKey = getCacheKey();
		int days = getCacheDays();
		if (cacheKey != null)
		{
			long cacheTimestamp = preferences.getLong(cacheKey, 0);
			// The 1000L literal makes the product long, so large day counts cannot overflow int.
			long cacheDuration = days * 1000L * 60 * 60 * 24;
			long cacheExpirationTimestamp = cacheTimestamp + cacheDuration;
			if (System.currentTimeMillis() < cacheExpirationTimestamp)
				return false;
		}
		return true;
	}

	public void addListener(RequestListener listener)
	{
		listeners.add(listener);
	}

	public void removeListener(RequestListener listener)
	{
		listeners.remove(listener);
	}

	protected void notifySuccess(Object data)
	{
		// The set is iterated directly, so a listener that adds or removes listeners inside its
		// callback triggers ConcurrentModificationException.
		for (RequestListener listener : listeners)
			listener.onSuccess(data);
	}

	protected void notifyFailure(Object data)
	{
		for (RequestListener listener : listeners)
			listener.onFailure(data);
	}

	/**
	 * Replaces the message value with its encrypted form and adds an iv field, changing the
	 * caller's object. It then returns the serialized JSON bytes. A JSONException is reported and
	 * rethrown unchecked.
	 */
	protected static ByteArrayEntity encryptMessage(String logTag, JSONObject body)
	{
		try
		{
			String message = body.getString("message");
			String encryptedMessage = encryptor.encrypt(message);
			body.put("message", encryptedMessage);
			body.put("iv", encryptor.getIvBase64());
		}
		catch (JSONException e)
		{
			EasyTracker.getTracker().sendEvent("Errores", "ServerRequest encryptMessage() JSONException",
					AppLog.stackTraceOf(e), Long.valueOf(0L));
			throw new RuntimeException("JSONException");
		}

		AppLog.log(logTag, body.toString());
		byte[] bodyBytes = body.toString().getBytes();
		return new ByteArrayEntity(bodyBytes);
	}

}
