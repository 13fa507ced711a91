/*
 * Callbacks for RequestController results, made on the thread that ran the request.
 */
package com.MelviRex.controller;

public interface  ResponseListener {

	void onData(Object response);
	void onError(int statusCode, String error);
}
