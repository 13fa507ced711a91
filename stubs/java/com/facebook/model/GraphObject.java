/*
 * Plain stand-in for the Facebook Android SDK 3.x com.facebook.model.GraphObject: a JSON object
 * of the local graph (see com.facebook.LocalGraph).
 */
package com.facebook.model;

import org.json.JSONObject;

public interface GraphObject {

	JSONObject getInnerJSONObject();

	final class Factory {

		private Factory() {
		}

		/**
		 * Always also a GraphUser here, and a missing id or name gives an empty string rather than
		 * null.
		 */
		public static GraphObject create(JSONObject json) {
			return new JsonGraphObject(json);
		}

		private static final class JsonGraphObject implements GraphUser {
			private final JSONObject json;

			JsonGraphObject(JSONObject json) {
				this.json = json;
			}

			@Override
			public JSONObject getInnerJSONObject() {
				return json;
			}

			@Override
			public String getId() {
				return json.optString("id");
			}

			@Override
			public String getName() {
				return json.optString("name");
			}

			@Override
			public String toString() {
				return "GraphObject{graphObjectClass=GraphUser, state=" + json + "}";
			}
		}
	}
}
