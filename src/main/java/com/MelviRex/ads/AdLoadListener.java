/*
 * Callback for one ad request. On success it reveals the AdView that AdContainer created as GONE,
 * so the ad shows over the background image. On failure it only logs, which leaves the view hidden
 * and the background ad showing. The other callbacks do nothing.
 */
package com.MelviRex.ads;

import android.view.View;

import com.MelviRex.log.AppLog;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

/**
 * Bound to one AdView, which it makes visible in onReceiveAd.
 */
class AdLoadListener implements AdListener {

	final AdContainer adContainer;
	private final AdView adView;

	AdLoadListener(AdContainer adContainer, AdView adView) {
		this.adContainer = adContainer;
		this.adView = adView;
	}

	@Override
	public void onLeaveApplication(Ad ad) {

	}

	@Override
	public void onPresentScreen(Ad ad) {

	}

	@Override
	public void onReceiveAd(Ad ad) {
		adView.setVisibility(View.VISIBLE);
		AppLog.info("AdContainer", "onReceiveAd");
	}

	@Override
	public void onDismissScreen(Ad ad) {

	}

	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
		AppLog.info("AdContainer", "failed to receive ad (" + errorCode + ")");
	}
};
