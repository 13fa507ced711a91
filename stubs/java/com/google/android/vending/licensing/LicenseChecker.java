/*
 * Plain stand-in for the Google Play licensing library's (LVL)
 * com.google.android.vending.licensing.LicenseChecker. The licence service is not here, so no
 * licence can be confirmed: every check is answered, later on the main thread as the library
 * does, with dontAllow(NOT_LICENSED).
 */
package com.google.android.vending.licensing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class LicenseChecker {

	/** The library's Policy.NOT_LICENSED reason. */
	public static final int NOT_LICENSED = 0x0231;

	private final String packageName;

	/**
	 * Takes no Policy or public key, unlike the library's constructor.
	 */
	public LicenseChecker(Context context) {
		this.packageName = context.getPackageName();
	}

	public void checkAccess(final LicenseCheckerCallback callback) {
		Log.i("LicenseChecker", "No licence service: " + packageName + " is not licensed");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.dontAllow(NOT_LICENSED);
			}
		});
	}
}
