/*
 * Launches the share target picked from a menu: the item id goes to the provider's chooseActivity,
 * and the returned intent is started from the provider's context.
 */
package com.MelviRex.PicketLib;

import android.content.Intent;
import android.view.MenuItem;

class ShareItemClickListener implements MenuItem.OnMenuItemClickListener {
	final ShareShowtimesProvider provider;
	
	ShareItemClickListener(ShareShowtimesProvider shareDataProvider) {
		provider = shareDataProvider;
	}
	
	/* (non-Javadoc)
	 * @see android.view.MenuItem.OnMenuItemClickListener#onMenuItemClick(android.view.MenuItem)
	 */
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		int itemId = item.getItemId();
		Intent shareIntent = provider.chooseActivity(itemId);

		// A null intent starts nothing, yet the click is still reported as handled.
		if (shareIntent != null) {
			// When the task is later reset, the share activity and anything above it are cleared
			// from it.
			shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			provider.mContext.startActivity(shareIntent);
		}
		
		return true;
	}
}
