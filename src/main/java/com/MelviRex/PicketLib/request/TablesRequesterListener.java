/*
 * Called when a TablesRequester finishes, with data, an error or cancellation.
 */
package com.MelviRex.PicketLib.request;

public interface TablesRequesterListener
{

	public abstract void onRequestFinished(TablesRequester requester);

}
