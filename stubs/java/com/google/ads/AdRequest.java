/*
 * Plain stand-in for the legacy AdMob SDK's com.google.ads.AdRequest (no ad service is here).
 * There is nothing to send a request to, so what it is given is not kept.
 */
package com.google.ads;

import android.location.Location;

public class AdRequest {

	public static final String TEST_EMULATOR = "TEST_EMULATOR";

	/**
	 * Only NO_FILL here; the SDK also has INVALID_REQUEST, NETWORK_ERROR and INTERNAL_ERROR.
	 */
	public enum ErrorCode {
		NO_FILL("Ad request successful, but no ad returned due to lack of ad inventory.");

		private final String description;

		ErrorCode(String description) {
			this.description = description;
		}

		@Override
		public String toString() {
			return description;
		}
	}

	public AdRequest addTestDevice(String deviceId) {
		return this;
	}

	public AdRequest setLocation(Location location) {
		return this;
	}
}
