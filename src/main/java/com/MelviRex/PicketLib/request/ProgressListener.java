package com.MelviRex.PicketLib.request;

public interface ProgressListener
{

	/**
	 * hasConnection carries whether a network connection was found.
	 */
	void onProgress(boolean hasConnection);

}
