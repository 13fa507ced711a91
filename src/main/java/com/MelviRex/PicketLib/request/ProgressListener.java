package com.MelviRex.PicketLib.request;

public interface ProgressListener
{

	/**
	 * firstRequest carries whether a network connection was found.
	 */
	void onProgress(boolean firstRequest);

}
