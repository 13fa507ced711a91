/*
 * Plain stand-in for the Facebook Android SDK 3.x com.facebook.AccessTokenSource (the Facebook
 * service is not here; see Session).
 */
package com.facebook;

public enum AccessTokenSource {
	/**
	 * Only WEB_VIEW exists here; the SDK's enum has more sources.
	 */
	WEB_VIEW
}
