/*
 * Ad banner size in dp, converted to pixels by AdContainer.
 */
package com.MelviRex.ads;

public final class AdDefaults {

	// Ad dimensions
	public static final int AD_HEIGHT = 50;
	public static final int AD_WIDTH = 320;
}
