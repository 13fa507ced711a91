/*
 * Click handler that opens its url through an ACTION_VIEW intent, started from the AdContainer's
 * context.
 */
package com.MelviRex.ads;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the market link of the container's background ad.
 */
class MarketLinkClickListener implements View.OnClickListener {

	final AdContainer adContainer;
	private final String url;

	MarketLinkClickListener(AdContainer adContainer, String url) {
		this.adContainer = adContainer;
		this.url = url;
	}

	@Override
	public void onClick(View v) {
		Intent marketIntent = new Intent(Intent.ACTION_VIEW);
		marketIntent.setData(Uri.parse(url));
		// startActivity throws ActivityNotFoundException when no installed app handles the url.
		adContainer.context.startActivity(marketIntent);
	}
}
