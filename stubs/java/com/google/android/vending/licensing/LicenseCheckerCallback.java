/*
 * Plain stand-in for the Google Play licensing library's (LVL)
 * com.google.android.vending.licensing.LicenseCheckerCallback: the answer of a licence check.
 */
package com.google.android.vending.licensing;

/**
 * Lacks the library's applicationError.
 */
public interface LicenseCheckerCallback {

	void allow(int reason);

	void dontAllow(int reason);
}
