package com.MelviRex.ads;

import android.view.View;

import com.MelviRex.log.AppLog;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdView;
import com.google.ads.e_2;

/**
 * Bound to one AdView, which it makes visible in d.
 */
class AdLoadListener implements AdListener {

	final AdContainer adContainer;
	private final AdView adView;

	AdLoadListener(AdContainer adContainer, AdView adView) {
		this.adContainer = adContainer;
		this.adView = adView;
	}

	@Override
	public void b(Ad ad) {

	}

	@Override
	public void c(Ad ad) {

	}

	@Override
	public void d(Ad ad) {
		// Reveals the view that createAdView added as GONE.
		adView.setVisibility(View.VISIBLE);
		AppLog.info("AdContainer", "onReceiveAd");
	}

	@Override
	public void a(Ad ad) {

	}

	@Override
	public void onFailedToReceiveAd(Ad ad, e_2 errorCode) {
		// A failure only logs, so the view stays GONE over the container's background.
		AppLog.info("AdContainer", "failed to receive ad (" + errorCode + ")");
	}
};
