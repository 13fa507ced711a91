/*
 * Per-table callbacks from TablesRequester: data, an error with its code, or cancellation.
 */
package com.MelviRex.PicketLib.request;

import org.json.JSONObject;

public interface TablesListener
{

	public abstract void onCancelled();

	public abstract void onError(int errorCode, String errorMessage);

	public abstract void onData(JSONObject tables);

}
