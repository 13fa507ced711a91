/*
 * Switches from MainAct to ActPager, finishing MainAct so back navigation doesn't return to it.
 */
package com.MelviRex.PicketLib;

import android.content.Intent;

class MainLaunchRunnable implements Runnable {
	final MainAct activity;
	
	MainLaunchRunnable(MainAct homeActivity) {
		activity = homeActivity;
	}
	
	@Override
	public void run() {
		Intent intent = new Intent(activity, ActPager.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
