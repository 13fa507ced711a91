/*
 * Plain stand-in for the Facebook Android SDK 3.x com.facebook.Session. The Facebook sign-in
 * service is not here: a session asked to open (or to grant more permissions) does so locally,
 * with a token issued by LocalGraph, as if the user had accepted the login dialog. As in the SDK,
 * the state changes at once and the status callbacks run later on the main thread; an opened
 * token is cached in SharedPreferences, so a new Session finds it (CREATED_TOKEN_LOADED) until
 * closeAndClearTokenInformation() clears it.
 */
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Session {

	private static final String TOKEN_CACHE = "com.facebook.SharedPreferencesTokenCachingStrategy.DEFAULT_KEY";
	private static final String TOKEN_KEY = "com.facebook.TokenCachingStrategy.Token";
	private static final String PERMISSIONS_KEY = "com.facebook.TokenCachingStrategy.Permissions";

	private static Session activeSession;

	private final SharedPreferences tokenCache;
	private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
	private SessionState state;
	private AccessToken token;

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	/** The login dialog would be started from the activity or fragment; there is none here. */
	public static final class OpenRequest {
		private List<String> permissions;
		private StatusCallback callback;

		public OpenRequest(Activity activity) {
		}

		public OpenRequest(Fragment fragment) {
		}

		public OpenRequest setPermissions(List<String> permissions) {
			this.permissions = permissions;
			return this;
		}

		public OpenRequest setCallback(StatusCallback callback) {
			this.callback = callback;
			return this;
		}
	}

	/** The permission dialog would be started from the fragment; there is none here. */
	public static final class NewPermissionsRequest {
		private final List<String> permissions;

		public NewPermissionsRequest(Fragment fragment, List<String> permissions) {
			this.permissions = permissions;
		}
	}

	public Session(Context context) {
		tokenCache = context.getApplicationContext().getSharedPreferences(TOKEN_CACHE, Context.MODE_PRIVATE);
		String cachedToken = tokenCache.getString(TOKEN_KEY, null);
		if (cachedToken != null) {
			String permissions = tokenCache.getString(PERMISSIONS_KEY, "");
			token = new AccessToken(cachedToken, permissions.length() == 0
					? Collections.<String>emptyList() : Arrays.asList(permissions.split(",")));
			state = SessionState.CREATED_TOKEN_LOADED;
		} else {
			state = SessionState.CREATED;
		}
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	/**
	 * Only swaps the reference, whereas the SDK's setActiveSession also closes the session it
	 * replaces and broadcasts the change, so a replaced session keeps its state here.
	 */
	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	public static Session openActiveSession(Activity activity, boolean allowLoginUI,
			StatusCallback callback) {
		return openActiveSession(activity, new OpenRequest(activity), allowLoginUI, callback);
	}

	public static Session openActiveSession(Context context, Fragment fragment, boolean allowLoginUI,
			StatusCallback callback) {
		return openActiveSession(context, new OpenRequest(fragment), allowLoginUI, callback);
	}

	private static Session openActiveSession(Context context, OpenRequest request,
			boolean allowLoginUI, StatusCallback callback) {
		Session session = new Session(context);
		if (allowLoginUI || session.state == SessionState.CREATED_TOKEN_LOADED) {
			setActiveSession(session);
			session.openForRead(request.setCallback(callback));
			return session;
		}
		return null;
	}

	public final void openForRead(OpenRequest request) {
		if (request != null) {
			addCallback(request.callback);
		}
		if (state == SessionState.CREATED_TOKEN_LOADED) {
			changeState(SessionState.OPENED);
			return;
		}
		if (state != SessionState.CREATED) {
			throw new UnsupportedOperationException(
					"Session: an attempt was made to open an already opened session.");
		}
		final List<String> permissions = request == null || request.permissions == null
				? Collections.<String>emptyList() : request.permissions;
		changeState(SessionState.OPENING);
		post(new Runnable() {
			@Override
			public void run() {
				if (state == SessionState.OPENING) {
					grant(LocalGraph.newToken(), permissions, SessionState.OPENED);
				}
			}
		});
	}

	public final void open(AccessToken accessToken, StatusCallback callback) {
		addCallback(callback);
		if (state != SessionState.CREATED && state != SessionState.CREATED_TOKEN_LOADED) {
			throw new UnsupportedOperationException(
					"Session: an attempt was made to open an already opened session.");
		}
		grant(accessToken.token, accessToken.permissions, SessionState.OPENED);
	}

	public final void requestNewReadPermissions(NewPermissionsRequest request) {
		requestNewPermissions(request);
	}

	public final void requestNewPublishPermissions(NewPermissionsRequest request) {
		requestNewPermissions(request);
	}

	/**
	 * No check for a request already in progress is made, unlike the SDK, which throws when a
	 * permissions request is still pending; read and publish requests are handled alike here,
	 * whatever permissions they carry.
	 */
	private void requestNewPermissions(NewPermissionsRequest request) {
		if (!state.isOpened()) {
			throw new UnsupportedOperationException("Session: an attempt was made to request new "
					+ "permissions for a session that is not currently open.");
		}
		final List<String> permissions = new ArrayList<String>(token.permissions);
		for (String permission : request.permissions) {
			if (!permissions.contains(permission)) {
				permissions.add(permission);
			}
		}
		post(new Runnable() {
			@Override
			public void run() {
				if (state.isOpened()) {
					grant(token.token, permissions, SessionState.OPENED_TOKEN_UPDATED);
				}
			}
		});
	}

	public final void closeAndClearTokenInformation() {
		tokenCache.edit().clear().commit();
		changeState(state == SessionState.OPENING ? SessionState.CLOSED_LOGIN_FAILED : SessionState.CLOSED);
	}

	public final boolean isOpened() {
		return state.isOpened();
	}

	public final boolean isClosed() {
		return state.isClosed();
	}

	public final String getAccessToken() {
		return token == null ? null : token.token;
	}

	public final List<String> getPermissions() {
		return token == null ? Collections.<String>emptyList() : token.permissions;
	}

	public final void removeCallback(StatusCallback callback) {
		callbacks.remove(callback);
	}

	/**
	 * Package-private here, as is getState(), while in the SDK both are public.
	 */
	final void addCallback(StatusCallback callback) {
		if (callback != null && !callbacks.contains(callback)) {
			callbacks.add(callback);
		}
	}

	final SessionState getState() {
		return state;
	}

	private void grant(String tokenString, List<String> permissions, SessionState newState) {
		token = new AccessToken(tokenString, permissions);
		tokenCache.edit().putString(TOKEN_KEY, tokenString)
				.putString(PERMISSIONS_KEY, TextUtils.join(",", permissions)).commit();
		changeState(newState);
	}

	private void changeState(final SessionState newState) {
		state = newState;
		final List<StatusCallback> notified = new ArrayList<StatusCallback>(callbacks);
		post(new Runnable() {
			@Override
			public void run() {
				for (StatusCallback callback : notified) {
					callback.call(Session.this, newState, null);
				}
			}
		});
	}

	static void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	@Override
	public String toString() {
		return "{Session state:" + state + ", token:" + (token == null ? "null" : token) + "}";
	}
}
