/*
 * Part of the plain stand-in for the Facebook Android SDK 3.x: the Graph API is not here, so this
 * in-memory graph answers the Requests instead. It holds the signed-in user ("me"), a few friends,
 * and the posts (me/feed), events (me/events) and invitations (<event>/invited/<ids>) the app
 * creates, each with a new id; DELETE <id> removes what the user created. GET <id> and
 * GET <id>/<edge> read it back. As the Graph API does, it refuses a session that is not open or a
 * token it did not issue (190), a write without its permission (200) and bad parameters (100).
 */
package com.facebook;

import android.os.Bundle;

import com.facebook.model.GraphObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class LocalGraph {

	/** Tokens this graph issues: the prefix, the user's id and a serial. */
	private static final String TOKEN_PREFIX = "STANDIN.";
	private static final String ME = "100000000000001";
	private static final String[][] USERS = {
		{ ME, "Usuario de Prueba" },
		{ "100000000000011", "Ana Gómez" },
		{ "100000000000012", "Carlos Pérez" },
		{ "100000000000013", "Lucía Fernández" },
		{ "100000000000014", "Martín Rodríguez" },
		{ "100000000000015", "Sofía Morales" },
	};

	private static final Map<String, JSONObject> objects = new LinkedHashMap<String, JSONObject>();
	private static final Map<String, List<String>> edges = new HashMap<String, List<String>>();
	private static long lastId = 200000000000000L;

	static {
		for (String[] user : USERS) {
			objects.put(user[0], user(user[0]));
			if (!user[0].equals(ME)) {
				edge(ME, "friends").add(user[0]);
			}
		}
	}

	private LocalGraph() {
	}

	static synchronized String newToken() {
		return TOKEN_PREFIX + ME + "." + (++lastId);
	}

	static synchronized Response execute(Session session, String graphPath, Bundle parameters,
			HttpMethod method) {
		try {
			// Only tokens made by newToken() pass this check, so a token issued by Facebook gets
			// error 190 here, where the Graph API would accept it.
			if (session == null || !session.isOpened() || !session.getAccessToken().startsWith(TOKEN_PREFIX)) {
				return error(190, "OAuthException", "Error validating access token: the session is invalid.");
			}
			List<String> path = new ArrayList<String>();
			for (String part : graphPath.split("/")) {
				if (part.length() > 0) {
					path.add(path.isEmpty() && part.equals("me") ? ME : part);
				}
			}
			String id = path.isEmpty() ? "" : path.get(0);
			// An edge read returns all its members in one data array with no paging object,
			// whereas the Graph API splits long edge lists into pages.
			if (method == HttpMethod.GET && path.size() <= 2) {
				if (!objects.containsKey(id)) {
					return error(803, "OAuthException", "(#803) Some of the aliases you requested do not exist: " + id);
				}
				if (path.size() == 1) {
					return ok(new JSONObject(objects.get(id).toString()));
				}
				JSONArray data = new JSONArray();
				for (String member : edge(id, path.get(1))) {
					data.put(new JSONObject(objects.get(member).toString()));
				}
				return ok(new JSONObject().put("data", data));
			}
			if (method == HttpMethod.POST && path.size() == 2 && id.equals(ME)) {
				return create(session, path.get(1), parameters);
			}
			if (method == HttpMethod.POST && path.size() == 3 && path.get(1).equals("invited")) {
				return invite(session, id, path.get(2));
			}
			if (method == HttpMethod.DELETE && path.size() == 1) {
				if (!edge(ME, "events").contains(id) && !edge(ME, "feed").contains(id)) {
					return error(100, "GraphMethodException", "(#100) Unsupported delete request: " + id);
				}
				objects.remove(id);
				for (List<String> members : edges.values()) {
					members.remove(id);
				}
				return ok(true);
			}
			return error(100, "GraphMethodException", "Unsupported " + method + " request: " + graphPath);
		} catch (JSONException e) {
			return error(1, "JSONException", e.getMessage());
		}
	}

	@SuppressWarnings("deprecation")
	private static Response create(Session session, String edge, Bundle parameters) throws JSONException {
		boolean event = edge.equals("events");
		if (!event && !edge.equals("feed")) {
			return error(100, "GraphMethodException", "Unsupported post request: me/" + edge);
		}
		String permission = event ? "create_event" : "publish_actions";
		if (!session.getPermissions().contains(permission)) {
			return error(200, "OAuthException", "(#200) Requires extended permission: " + permission);
		}
		JSONObject object = new JSONObject();
		for (String key : parameters.keySet()) {
			object.put(key, String.valueOf(parameters.get(key)));
		}
		if (event && (!object.has("name") || !object.has("start_time"))) {
			return error(100, "OAuthException", "(#100) An event needs a name and a start_time");
		}
		if (!event && !object.has("message") && !object.has("link")) {
			return error(100, "OAuthException", "(#100) Missing message or attachment");
		}
		String id = event ? String.valueOf(++lastId) : ME + "_" + (++lastId);
		object.put("id", id).put(event ? "owner" : "from", user(ME));
		objects.put(id, object);
		edge(ME, edge).add(id);
		return ok(new JSONObject().put("id", id));
	}

	private static Response invite(Session session, String eventId, String userIds) throws JSONException {
		if (!session.getPermissions().contains("create_event")) {
			return error(200, "OAuthException", "(#200) Requires extended permission: create_event");
		}
		if (!edge(ME, "events").contains(eventId)) {
			return error(100, "OAuthException", "(#100) Invalid event id: " + eventId);
		}
		List<String> invited = Arrays.asList(userIds.split(","));
		for (String userId : invited) {
			if (!edge(ME, "friends").contains(userId)) {
				return error(100, "OAuthException", "(#100) Invalid user id: " + userId);
			}
		}
		for (String userId : invited) {
			if (!edge(eventId, "invited").contains(userId)) {
				edge(eventId, "invited").add(userId);
			}
		}
		return ok(true);
	}

	private static List<String> edge(String id, String name) {
		String key = id + "/" + name;
		if (!edges.containsKey(key)) {
			edges.put(key, new ArrayList<String>());
		}
		return edges.get(key);
	}

	private static JSONObject user(String id) {
		try {
			for (String[] user : USERS) {
				if (user[0].equals(id)) {
					return new JSONObject().put("id", user[0]).put("name", user[1]);
				}
			}
			return null;
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Response ok(JSONObject json) {
		return new Response(GraphObject.Factory.create(json), null);
	}

	/** A result that is not a JSON object, wrapped as the SDK wraps it. */
	private static Response ok(boolean result) throws JSONException {
		return ok(new JSONObject().put("FACEBOOK_NON_JSON_RESULT", result));
	}

	private static Response error(int code, String type, String message) {
		return new Response(null, new FacebookRequestError(400, code, type, message));
	}
}
