/*
 * GET variant of HttpRequester that asks for JSON and, when run as a Runnable, performs the
 * request and closes its client afterwards.
 */
package com.MelviRex.http;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpGetRequester extends HttpRequester {

	/**
	 * Field initializers run after the super constructor, so uri is already built here.
	 */
	HttpGet getRequest = new HttpGet(uri);
	
	public HttpGetRequester(String scheme, String host, String path, List <NameValuePair> params) {
		super(scheme, host, path, params);
		getRequest.addHeader("Accept", "json");
	}

	protected void performRequest() { 
		DefaultHttpClient httpClient = createClient();
		if (httpClient != null) {
			try {
				executeRequest(httpClient, getRequest);
			} finally {
				httpClient.getConnectionManager().shutdown();
			}
		}
	}
	
	@Override
	public void run() {
		performRequest();
	}
}
