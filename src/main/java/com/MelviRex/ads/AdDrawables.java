/*
 * Resource ids of the four background ad images that AdContainer.setBackgroundAd chooses from.
 */
package com.MelviRex.ads;

public final class AdDrawables {

	public static final int ad_ctp_free = 2130837509;
	public static final int ad_ctp_paid = 2130837510;	
	public static final int ad_picket_free = 2130837511;	
	public static final int ad_picket_paid = 2130837512;	
}
