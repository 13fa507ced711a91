/*
 * Picks a share fragment by platform level: ShareMenuFragment below Ice Cream Sandwich,
 * ShareActionProviderFragment from there on.
 */
package com.MelviRex.PicketLib;

import android.content.Context;
import android.os.Build;
import android.support.v4.app.Fragment;

public class ShareFragmentFactory {

	public static Fragment createShareFragment(Context context) {
		Fragment fragment = null;
		
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			fragment = new ShareMenuFragment();
		} else {
			fragment = new ShareActionProviderFragment();
		}
		
		return fragment;
	}
}
