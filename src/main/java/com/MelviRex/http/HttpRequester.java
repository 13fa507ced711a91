/*
 * Base for one-shot HTTP requests run as Runnables. The constructor fixes the URI. A subclass
 * builds the request, gets a client from createClient and passes both to executeRequest, which
 * hands a successful body to listeners as a stream or reports an error code. Listeners are called
 * on the running thread, in the order they were added.
 */
package com.MelviRex.http;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.RequestExpectContinue;

import com.MelviRex.log.AppLog;

/**
 * Http Requester
 */
public abstract class HttpRequester implements Runnable {

	protected URI uri = null;
	List <NameValuePair> formParams = null;
	List<NameValuePair> headers = null;
	/**
	 * Status of the last response; 0 until one arrives.
	 */
	int statusCode = 0;
	/**
	 * A list, so a listener added twice is called twice.
	 */
	List<RequestListener> listeners = new ArrayList<RequestListener>();

	public HttpRequester(final String scheme, final String host, final String path, final List<NameValuePair> params) { 
		try {
			this.uri = URIUtils.createURI(scheme == null? "http": scheme, host, -1, path, params != null? URLEncodedUtils.format(params, "UTF-8") : null, null);
			AppLog.debug("HttpRequester", uri.toString());
		} catch (URISyntaxException e) {
			// Wraps the checked exception, so construction either yields a usable uri or throws.
			throw new RuntimeException("URISyntaxException() Input: " + e.getInput() + " Reason: " + e.getReason());
		}
	}

	//Create a default http client without the 'Expect: 100-continue' interceptor
	protected DefaultHttpClient createClient() {
		DefaultHttpClient httpClient =	new DefaultHttpClient();
		httpClient.removeRequestInterceptorByClass(RequestExpectContinue.class);
		return httpClient;
	}

	//Open stream entity and notify
	protected void executeRequest(DefaultHttpClient httpClient, HttpUriRequest httpRequest) {
		HttpResponse httpResponse = null;
		HttpEntity httpEntity = null;
		try {
			AppLog.debug("HttpRequester", "before execute request"); 

			httpResponse = httpClient.execute(httpRequest);

			AppLog.debug("HttpRequester", "after execute request");
			statusCode = httpResponse.getStatusLine().getStatusCode();
			// 200 through 399 count as success; other statuses go to listeners with an empty
			// message.
			if(statusCode >= HttpStatus.SC_OK && statusCode < HttpStatus.SC_BAD_REQUEST) {
				httpEntity = httpResponse.getEntity();
				// A success without a body (e.g. 204) has no entity: its stream is read as empty.
				InputStream inputStream = httpEntity != null ? httpEntity.getContent() : new ByteArrayInputStream(new byte[0]);
				AppLog.debug("HttpRequester", " Entity length= " + (httpEntity != null ? httpEntity.getContentLength() : 0));
				if(inputStream != null) {
					try {
						// Listeners must read during the callback, because the stream is closed
						// right after and the entity consumed. All listeners share one stream, so
						// whatever one reads, the next no longer sees.
						notifyStream(inputStream);
					} finally {
						inputStream.close();
					}
				}
			} else {
				AppLog.error("HttpRequester", " HttpStatus error code: " + statusCode); 
				notifyError(statusCode, "");
			}
		} catch (ClientProtocolException cpe) {
			AppLog.debug("HttpRequester", AppLog.getStackTrace(cpe));
			// -1 marks a failure with no HTTP status, with the stack trace as the message.
			notifyError(-1, AppLog.getStackTrace(cpe));
		} catch (IOException ioe) {
			AppLog.debug("HttpRequester", AppLog.getStackTrace(ioe));
			notifyError(-1, AppLog.getStackTrace(ioe));
		} finally {
			if (httpEntity != null) {
				try {
					AppLog.debug("HttpRequester", "before consume entity");
					// Consuming the entity releases the connection; errors here are only logged,
					// never reported to listeners.
					httpEntity.consumeContent();
				} catch (IOException e) {
					AppLog.error("HttpRequester", "Error to consume entity-> " + AppLog.getStackTrace(e));
				}
			}
		}
	}

	public void addListener(RequestListener listener) {
		listeners.add(listener);
	}

	public void notifyStream(InputStream inputStream) {
		for(RequestListener listener : listeners)
			listener.onStream(inputStream);
	}

	public void notifyError(int statusCode,String statusMessage) {
		for(RequestListener listener : listeners)
			listener.onError(statusCode, statusMessage);
	}

}
