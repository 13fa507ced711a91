/*
 * Plain stand-in for the legacy AdMob SDK's com.google.ads.Ad (no ad service is here).
 * The ad a listener is told about.
 */
package com.google.ads;

public interface Ad {

	void loadAd(AdRequest request);

	void setAdListener(AdListener listener);
}
