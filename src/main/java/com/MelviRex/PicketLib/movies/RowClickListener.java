/*
 * Row taps are routed here by MovieCursorAdapter for every movie row, and onClick takes no action
 * on them.
 */
package com.MelviRex.PicketLib.movies;

import android.view.View;

class RowClickListener implements View.OnClickListener {
	final MovieCursorAdapter adapter;

	RowClickListener(MovieCursorAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
	}

}
