/*
 * Runs on the UI thread to hand the cursors queried by TheatersListUpdater to the fragment's two
 * adapters, or closes them if the fragment has lost its activity.
 */
package com.MelviRex.PicketLib.movies;

import android.database.Cursor;

class CursorSwapRunnable implements Runnable {
	final TheatersListUpdater updater;
	private final Cursor favoritesCursor;
	private final Cursor closeCursor;

	CursorSwapRunnable(TheatersListUpdater updater, Cursor favTheatersCursor,
			Cursor closeTheatersCursor) {
		this.updater = updater;
		this.favoritesCursor = favTheatersCursor;
		this.closeCursor = closeTheatersCursor;
	}

	@Override
	public void run() {
		// A fragment destroyed since the post has released its adapters' cursors: nothing would
		// close these.
		if (this.updater.fragment.getActivity() == null) {
			if (this.favoritesCursor != null) {
				this.favoritesCursor.close();
			}
			if (this.closeCursor != null) {
				this.closeCursor.close();
			}
			return;
		}
		// A null cursor empties that section. changeCursor closes the replaced cursor, except when
		// the updater reused the adapter's own cursor, which is then kept open.
		this.updater.fragment.favoritesAdapter.changeCursor(this.favoritesCursor);
		this.updater.fragment.closeTheatersAdapter.changeCursor(this.closeCursor);
	}

}
