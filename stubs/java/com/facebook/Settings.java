/*
 * Plain stand-in for the Facebook Android SDK 3.x com.facebook.Settings. There is no Facebook
 * service here, so the install report is not sent anywhere.
 */
package com.facebook;

import android.content.Context;

public final class Settings {

	private Settings() {
	}

	public static void publishInstallAsync(Context context, String applicationId) {
	}
}
