/*
 * Shows a banner area of fixed dp size. For a nonzero default id, it layers a Google Ads AdView
 * over a built-in background image that links to a market page. The constructor reads a stored
 * location from preferences and sizes itself. It then calls loadAd, which may add a hidden AdView,
 * and setBackgroundAd, which picks the image and click target. Touches are seen at intercept time
 * and passed to TouchListener objects without consuming them.
 */
package com.MelviRex.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.MelviRex.log.AppLog;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;

public class AdContainer extends FrameLayout {
	
	/**
	 * A value of 0 for either coordinate means no location is known, and requestAd then sends no
	 * location.
	 */
	private float latitude = 0f;
	private float longitude = 0f;
	String adChannel;
	private int adHeight = 0;
	private Set<TouchListener> touchListeners = new HashSet<TouchListener>();
	
	Context context;
	
	private String picketFreeUrl = "market://details?id=com.brightapps.Listings";
	private String picketProUrl = "market://details?id=com.brightapps.ListingsPro";
	private String noTePasesUrl = "market://details?id=com.sampleuser.Reminder";
	private String callTimerProUrl = "market://details?id=com.brightapps.DialTimerPro";
	
	public AdContainer(Context context, String adChannel, int adDefaultId) {
		super(context);
		this.context = context;
		this.adChannel = adChannel;
		
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		latitude = preferences.getFloat("ts_latitude", 0f);
		longitude = preferences.getFloat("ts_longitude", 0f);

		// Convert the ad dimensions from dp to pixels
		int adWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, AdDefaults.AD_WIDTH, getResources().getDisplayMetrics());
		// For example, at a density of 2.0, 320 dp and 50 dp become 640 and 100 pixels, which
		// become the minimum size.
		adHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, AdDefaults.AD_HEIGHT, getResources().getDisplayMetrics());
		setMinimumWidth(adWidth);
		setMinimumHeight(adHeight);
		
		// An id of 0 means no ad: the container is hidden, its minimum height is set to 0 and no
		// AdView is created.
		if ( adDefaultId == 0 ) {
			if ( getVisibility() != View.INVISIBLE ) setVisibility(View.INVISIBLE);
			setMinimumHeight(0);
		} else {
			if ( getVisibility() != View.VISIBLE ) setVisibility(View.VISIBLE);
			loadAd();
			// An id outside 1 to 4 still gets an AdView but no background image or click target.
			setBackgroundAd(adDefaultId);
		}
		
		setId(AdIds.adContainerID);
		
		AppLog.info("AdContainer", "((" + latitude + ", " + longitude + ")");
	}
	
	private void loadAd() {
		// About one time in 25 no AdMob view is added and only the background ad remains
		if ( new Random().nextInt(25) == 13 ){
			removeAllViews();
			AppLog.info("AdContainer", "Brightapps ad");
		} else {
			AdView adView = createAdView();
			requestAd(adView);			
		}
	}
	
	private AdView createAdView() {
		// The context must be an Activity, or the cast throws ClassCastException.
		AdView adView = new AdView((Activity) context, AdSize.BANNER, context.getString(AdStrings.adMobPublisherId));
		// Starts GONE so the background image shows until AdLoadListener reveals it on a received
		// ad.
		adView.setVisibility(View.GONE);
		FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		adParams.gravity = Gravity.CENTER;
		adView.setLayoutParams(adParams);
		addView(adView);
		return adView;
	}
	
	private void requestAd(AdView adView) {

		AdRequest adRequest = new AdRequest();
		adRequest.addTestDevice("7D4D1F7E3515A9BC55EAF843F9FDB83D");
		adRequest.addTestDevice("FE2BD0A725086C7ED613269C686B863E");
		adRequest.addTestDevice(AdRequest.TEST_EMULATOR);

		// A coordinate of exactly 0 on either axis counts as unset, so such a location is never
		// sent.
		if (latitude != 0 && longitude != 0) {
			Location location = new Location("network");
			location.setLatitude(latitude);
			location.setLongitude(longitude);
			adRequest.setLocation(location);
			AppLog.info("AdContainer", "Displaying ad with location (" + latitude + "," + longitude + ")");
		}

		adView.loadAd(adRequest);
		adView.setAdListener(new AdLoadListener(this, adView));
	}
	
	@SuppressWarnings("deprecation")
	private void setBackgroundAd(int adDefaultId){
		
		Drawable backgroundDrawable = null;
		String url = null;
		Resources resources = getResources();
		
		// Ids 1 to 4 each pair a bundled drawable with its market link; any other id leaves both
		// null.
		switch ( adDefaultId ) {
		case 1:
			backgroundDrawable = resources.getDrawable(AdDrawables.ad_picket_free);
			url = picketFreeUrl;
			break;
		case 2:
			backgroundDrawable = resources.getDrawable(AdDrawables.ad_picket_paid);
			url = picketProUrl;
			break;
		case 3:
			backgroundDrawable = resources.getDrawable(AdDrawables.ad_ctp_free);
			url = noTePasesUrl;
			break;
		case 4:
			backgroundDrawable = resources.getDrawable(AdDrawables.ad_ctp_paid);
			url = callTimerProUrl;
			break;
		}
		
		if ( backgroundDrawable != null ){
			setBackgroundDrawable(backgroundDrawable);
			

			// set click listener
			OnClickListener listener = new MarketLinkClickListener(this, url);
			setOnClickListener(listener);
		}
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Only ACTION_DOWN notifies, so each gesture gives one notification rather than one per
		// move event.
		if ( ev.getAction() == MotionEvent.ACTION_DOWN ){
			notifyTouch();
		}
		// Returning false lets the event reach the children, so the AdView still gets its clicks.
		return false;
	}
		
	public void notifyTouch(){
		for ( TouchListener listener : touchListeners ) {
			listener.onTouch();
		}
	}
}
