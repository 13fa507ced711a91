/*
 * POST variant of HttpRequester. An optional body is set through setBody before run, extra headers
 * are applied, and the request then goes through the shared executeRequest path.
 */
package com.MelviRex.http;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpPostRequester extends HttpRequester{

	/**
	 * Built after the super constructor has set uri.
	 */
	private HttpPost postRequest = new HttpPost(uri);

	public HttpPostRequester(final String scheme,final String host,final String path,final List<NameValuePair> params) {
		super(scheme, host, path, params);
		postRequest.addHeader("Accept", "json");
	}

	public void setBody(ByteArrayEntity body) {
		// Overwrites any content type the entity already had.
		body.setContentType("text/html; charset=UTF-8");
		postRequest.setEntity(body);
	}

	protected void performRequest() {
		if(headers != null) {
			for(NameValuePair param : headers) {
				// setHeader replaces an earlier header of the same name, so the last duplicate
				// wins.
				postRequest.setHeader(param.getName(), param.getValue());
			}
		}
		DefaultHttpClient httpClient = createClient();
		if (httpClient != null) {
			try {
				executeRequest(httpClient, postRequest);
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
