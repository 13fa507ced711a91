/*
 * Opens the synopsis dialog for the movie whose MovieRow bindView set as the tapped icon's tag,
 * passing its id and name.
 */
package com.MelviRex.PicketLib.movies;

import android.view.View;

import com.MelviRex.PicketLib.dialogs.SynopsisDialog;

class SynopsisClickListener implements View.OnClickListener {
	final MovieCursorAdapter adapter;

	SynopsisClickListener(MovieCursorAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		MovieRow row = (MovieRow) v.getTag();
		SynopsisDialog.newInstance(this.adapter.fragment.getActivity(), row.id,
				row.name, null);
	}

}
