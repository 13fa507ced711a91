/*
 * Opens the trailer of the movie whose MovieRow is in the tapped icon's tag, passing the
 * fragment's activity, the trailer value and the movie name to ModelUtils.openTrailer.
 */
package com.MelviRex.PicketLib.movies;

import android.view.View;

import com.MelviRex.PicketLib.Utils.ModelUtils;

class TrailerClickListener implements View.OnClickListener {
	final MovieCursorAdapter adapter;

	TrailerClickListener(MovieCursorAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		MovieRow row = (MovieRow) v.getTag();

		ModelUtils.openTrailer(this.adapter.fragment.getActivity(), row.trailer, row.name);
	}

}
