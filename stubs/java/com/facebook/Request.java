/*
 * Plain stand-in for the Facebook Android SDK 3.x com.facebook.Request. The Graph API is not here:
 * a request is answered by the in-memory LocalGraph; as in the SDK, executeAsync() returns at once
 * and the callback runs later on the main thread.
 */
package com.facebook;

import android.os.Bundle;

import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

public class Request {

	public interface Callback {
		void onCompleted(Response response);
	}

	public interface GraphUserListCallback {
		void onCompleted(List<GraphUser> users, Response response);
	}

	private final Session session;
	private final String graphPath;
	private final Bundle parameters;
	private final HttpMethod httpMethod;
	private final Callback callback;

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod,
			Callback callback) {
		this.session = session;
		this.graphPath = graphPath;
		this.parameters = parameters == null ? new Bundle() : new Bundle(parameters);
		this.httpMethod = httpMethod == null ? HttpMethod.GET : httpMethod;
		this.callback = callback;
	}

	/** GET me/friends; users is null when the request fails. */
	public static Request newMyFriendsRequest(Session session, final GraphUserListCallback callback) {
		return new Request(session, "me/friends", null, HttpMethod.GET, new Callback() {
			@Override
			public void onCompleted(Response response) {
				List<GraphUser> users = null;
				if (response.getError() == null) {
					users = new ArrayList<GraphUser>();
					JSONArray data = response.getGraphObject().getInnerJSONObject().optJSONArray("data");
					for (int i = 0; i < data.length(); i++) {
						users.add((GraphUser) GraphObject.Factory.create(data.optJSONObject(i)));
					}
				}
				callback.onCompleted(users, response);
			}
		});
	}

	/**
	 * This returns void, while the SDK's executeAsync returns the RequestAsyncTask it starts.
	 */
	public void executeAsync() {
		Session.post(new Runnable() {
			@Override
			public void run() {
				Response response = LocalGraph.execute(session, graphPath, parameters, httpMethod);
				if (callback != null) {
					callback.onCompleted(response);
				}
			}
		});
	}

	@Override
	public String toString() {
		return "{Request:  session: " + session + ", graphPath: " + graphPath + ", httpMethod: "
				+ httpMethod + ", parameters: " + parameters + "}";
	}
}
