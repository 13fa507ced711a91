/*
 * Runs on a background executor to produce the cursors the theaters list should show, for the
 * search mode stored in preferences. Where the previous mode already showed a list, that adapter's
 * open cursor is reused instead of being queried again. The result goes to the UI thread as a
 * CursorSwapRunnable. The fragment's searchMode is then set so the next run knows what the
 * adapters hold.
 */
package com.MelviRex.PicketLib.movies;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;

import com.MelviRex.PicketLib.model.MoviesDatabase;
import com.MelviRex.log.AppLog;

class TheatersListUpdater implements Runnable {
	final TheatersFragment fragment;

	TheatersListUpdater(TheatersFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		AppLog.log("TheatersFragment", "updateLists()");
		FragmentActivity activity = this.fragment.getActivity();
		// A reload that runs after the fragment was detached from its activity has nothing to do.
		if (activity == null) {
			return;
		}
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(activity);
		// search modes: 0 both lists, 1 favorites only, 2 close theaters only
		int searchMode = sharedPreferences.getInt(
				"search_mode", 0);

		Cursor favTheatersCursor = null;
		Cursor closeTheatersCursor = null;
		MoviesDatabase database = MoviesDatabase
				.getInstance(activity);
		if (database != null) {
			try {
				AppLog.log("TheatersFragment", "searchMode: " + searchMode
						+ " currentSearchMode " + this.fragment.searchMode);
				// Any stored value other than 0, 1 or 2 leaves both cursors null, so the swap
				// empties both sections.
				if (searchMode == 0) {
					// A favorites cursor is reused here only when coming from mode 1. Switching 1
					// to 0 keeps it and queries only close theaters, while staying at 0 requeries
					// both lists.
					if (this.fragment.searchMode != -1
							&& this.fragment.searchMode == 1) {
						favTheatersCursor = this.fragment.favoritesAdapter.getCursor();
					}
					// A reused cursor that is already closed is replaced by a fresh query.
					if (favTheatersCursor == null
							|| favTheatersCursor.isClosed()) {
						favTheatersCursor = database.getFavoriteComplejos();
					}

					if (this.fragment.searchMode != -1
							&& this.fragment.searchMode == 2) {
						closeTheatersCursor = this.fragment.closeTheatersAdapter
								.getCursor();
					}
					if (closeTheatersCursor == null
							|| closeTheatersCursor.isClosed()) {
						closeTheatersCursor = database
								.getNearbyNonFavoriteComplejos();
					}

				} else if (searchMode == 1) {
					// Switching 0 to 1 keeps the favorites cursor. closeTheatersCursor stays null,
					// so the swap empties the close section.
					if (this.fragment.searchMode != -1
							&& this.fragment.searchMode == 0) {
						favTheatersCursor = this.fragment.favoritesAdapter.getCursor();
						AppLog.log("TheatersFragment", "Fav cursor de adapter");
					}
					if (favTheatersCursor == null
							|| favTheatersCursor.isClosed()) {
						favTheatersCursor = database.getFavoriteComplejos();
						AppLog.log("TheatersFragment", "Requery Fav cursor");
					}
				} else if (searchMode == 2) {
					// Switching 0 to 2 keeps the close-theaters cursor, and the favorites section
					// is emptied by its null cursor.
					if (this.fragment.searchMode != -1
							&& this.fragment.searchMode == 0) {
						closeTheatersCursor = this.fragment.closeTheatersAdapter
								.getCursor();
					}
					if (closeTheatersCursor == null
							|| closeTheatersCursor.isClosed()) {
						closeTheatersCursor = database
								.getNearbyNonFavoriteComplejos();
					}
				}

				AppLog.log("TheatersFragment", "favTheatersCursor "
						+ favTheatersCursor + " closeTheatersCursor "
						+ closeTheatersCursor);
				if (closeTheatersCursor != null) {
					AppLog.log("TheatersFragment", "closeTheatersCursor "
							+ closeTheatersCursor.getCount());
				}
				if (favTheatersCursor != null) {
					AppLog.log("TheatersFragment", "favTheatersCursor "
							+ favTheatersCursor.getCount());
				}

				// Read again because the queries above may run long enough for the activity to be
				// detached or to finish.
				FragmentActivity mainActivity = this.fragment.getActivity();
				// Nothing is posted when the activity is gone or finishing. The cursors queried here
				// are then closed; those the adapters hold stay theirs.
				if (mainActivity != null && !mainActivity.isFinishing()) {
					mainActivity.runOnUiThread(new CursorSwapRunnable(this,
							favTheatersCursor, closeTheatersCursor));
				} else {
					if (favTheatersCursor != null
							&& favTheatersCursor != this.fragment.favoritesAdapter.getCursor()) {
						favTheatersCursor.close();
					}
					if (closeTheatersCursor != null
							&& closeTheatersCursor != this.fragment.closeTheatersAdapter.getCursor()) {
						closeTheatersCursor.close();
					}
				}
				// Set after the post is queued, on this background thread, for the next run's
				// reuse checks.
				this.fragment.searchMode = searchMode;
			} finally {
				// Pairs with the getInstance above whether or not anything was posted.
				database.release();
			}
		}

	}

}
