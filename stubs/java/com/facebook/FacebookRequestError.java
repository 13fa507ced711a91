/*
 * Plain stand-in for the Facebook Android SDK 3.x com.facebook.FacebookRequestError: the error a
 * Graph request of the local graph (see LocalGraph) ends with.
 */
package com.facebook;

public final class FacebookRequestError {

	private final int requestStatusCode;
	private final int errorCode;
	private final String errorType;
	private final String errorMessage;

	FacebookRequestError(int requestStatusCode, int errorCode, String errorType, String errorMessage) {
		this.requestStatusCode = requestStatusCode;
		this.errorCode = errorCode;
		this.errorType = errorType;
		this.errorMessage = errorMessage;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	@Override
	public String toString() {
		return "{HttpStatus: " + requestStatusCode + ", errorCode: " + errorCode + ", errorType: "
				+ errorType + ", errorMessage: " + errorMessage + "}";
	}
}
