/*
 * Plain stand-in for the Facebook Android SDK 3.x com.facebook.AccessToken (the Facebook service
 * is not here; see Session): a token string and the permissions granted with it.
 */
package com.facebook;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public final class AccessToken {

	final String token;
	final List<String> permissions;

	AccessToken(String token, List<String> permissions) {
		this.token = token;
		this.permissions = Collections.unmodifiableList(new ArrayList<String>(permissions));
	}

	public static AccessToken createFromExistingAccessToken(String accessToken, Date expirationTime,
			Date lastRefreshTime, AccessTokenSource accessTokenSource, List<String> permissions) {
		// Expiration time, refresh time and source are dropped here, while the SDK's AccessToken
		// keeps them.
		return new AccessToken(accessToken,
				permissions == null ? Collections.<String>emptyList() : permissions);
	}

	@Override
	public String toString() {
		return "{AccessToken token:ACCESS_TOKEN_REMOVED permissions:" + permissions + "}";
	}
}
