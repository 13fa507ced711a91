/*
 * Opens a feed-publishing dialog for the movie whose MovieRow is in the tapped view's tag. The
 * dialog carries the movie name, a synopsis caption, a store link, the poster and the synopsis
 * text read from the peliculas table by id.
 */
package com.MelviRex.PicketLib.movies;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import com.MelviRex.PicketLib.StringResources;
import com.MelviRex.PicketLib.Facebook.PublishFeedDialog;
import com.MelviRex.PicketLib.model.MoviesDatabase;

class ShareClickListener implements View.OnClickListener {
	final MovieCursorAdapter adapter;

	ShareClickListener(MovieCursorAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		MovieRow row = (MovieRow) v.getTag();

		// Stays empty when the database is unavailable or has no row for this id; the dialog is
		// shown either way.
		String sinopsis = "";
		MoviesDatabase database = MoviesDatabase.getInstance(v.getContext());
		if (database != null) {
			try {
				Cursor cursor;
				String selection = String.format("%s=?", "id");
				String[] selectionArgs = new String[] { String
						.valueOf(row.id) };
				// The id travels as a selection argument bound to "id=?", not spliced into the
				// query text.
				cursor = database.query("peliculas",
						new String[] { "sinopsis" },
						selection, selectionArgs);
				if (cursor != null) {
					try {
						if (cursor.moveToFirst()) {
							sinopsis = cursor.getString(0);
						}
					} finally {
						// Each resource has its own finally: the cursor is closed before the
						// database is released, and a failing read still releases the database.
						cursor.close();
					}
				}
			} finally {
				database.release();
			}
		}

		Bundle params = new Bundle();
		params.putString("name", row.name);
		params.putString("caption", v.getContext()
				.getString(StringResources.Sinopsis));
		params.putString("description", sinopsis);
		params.putString("link", v.getContext()
				.getString(StringResources.linkPlayStore));

		params.putString("picture", row.poster);

		// The dialog is attached through the owning fragment's manager, so it needs that fragment
		// to still be added.
		PublishFeedDialog
				.newInstance(params,this.adapter.fragment.getString(StringResources.share),
						"Publicar muro")
				.show(this.adapter.fragment.getFragmentManager(), "PublishFeedDialog");
	}

}
