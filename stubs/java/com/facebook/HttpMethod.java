/*
 * Plain stand-in for the Facebook Android SDK 3.x com.facebook.HttpMethod (the Graph API is not
 * here; see Request).
 */
package com.facebook;

public enum HttpMethod {
	GET, POST, DELETE
}
