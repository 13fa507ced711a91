/*
 * String resource ids; AdContainer reads the ad publisher id from one of them.
 */
package com.MelviRex.ads;

public final class AdStrings {
	public static final int app_name = 2131165184;
	public static final int adMobPublisherId = 2131165185;
}
