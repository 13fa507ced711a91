/*
 * Resource id that AdContainer assigns to itself with setId.
 */
package com.MelviRex.ads;

public final class AdIds {
	public static final int adContainerID = 2131099648;
}
