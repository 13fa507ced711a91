/*
 * Callbacks from HttpRequester; the stream is valid only during onStream.
 */
package com.MelviRex.http;

import java.io.InputStream;

public interface RequestListener {
	 void onStream(InputStream stream);
	 void onError(int statusCode, String statusMessage);
}
