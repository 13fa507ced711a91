/*
 * Plain stand-in for the Facebook Android SDK 3.x com.facebook.Response: the result of a Graph
 * request of the local graph (see LocalGraph), either a graph object or an error.
 */
package com.facebook;

import com.facebook.model.GraphObject;

public class Response {

	private final GraphObject graphObject;
	private final FacebookRequestError error;

	Response(GraphObject graphObject, FacebookRequestError error) {
		this.graphObject = graphObject;
		this.error = error;
	}

	public final FacebookRequestError getError() {
		return error;
	}

	public final GraphObject getGraphObject() {
		return graphObject;
	}

	@Override
	public String toString() {
		// The status here is always 200 or 400; the SDK prints the connection's own HTTP code.
		return "{Response:  responseCode: " + (error == null ? 200 : 400) + ", graphObject: "
				+ (graphObject == null ? null : graphObject.getInnerJSONObject()) + ", error: " + error + "}";
	}
}
