/*
 * Plain stand-in for the legacy AdMob SDK's com.google.ads.AdSize (no ad service is here).
 */
package com.google.ads;

public final class AdSize {

	/**
	 * Only BANNER here, unlike the SDK.
	 */
	public static final AdSize BANNER = new AdSize(320, 50);

	final int width;
	final int height;

	private AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
