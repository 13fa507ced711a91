/*
 * Handles the remove button on a favorite theater row. It clears the favorite flag for the theater
 * id held in the view's tag, then broadcasts a local theaters-updated action, which
 * TheatersUpdateReceiver turns into a reload of both lists.
 */
package com.MelviRex.PicketLib.movies;

import android.content.Intent;
import android.view.View;

import com.MelviRex.PicketLib.model.MoviesDatabase;

class FavoriteClickListener implements View.OnClickListener {
	final TheatersFragment fragment;

	FavoriteClickListener(TheatersFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// The tag must hold a Long theater id; a null tag would throw when unboxed below.
		Long theaterId = (Long) v.getTag();
		MoviesDatabase database = MoviesDatabase
				.getInstance(this.fragment.getActivity());
		if (database != null) {
			try {
				database.setFavorito(theaterId.longValue(), 0);
			} finally {
				database.release();
			}
		}
		Intent intent = new Intent("picket_action_teathers_updated");
		intent.putExtra("complejos_obligatorios", 0);
		this.fragment.localBroadcastManager.sendBroadcast(intent);
	}

}
