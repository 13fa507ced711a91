/*
 * Receives ServerRequest outcomes. The onFailure data can be null, -2 or -5.
 */
package com.MelviRex.PicketLib.request;

public interface RequestListener
{

	public abstract void onSuccess(Object requestResult);

	public abstract void onFailure(Object data);

}
