/*
 * Handles a share click on a movie row. It finds the row's MovieViewHolder, loads that movie's
 * synopsis from the database and opens a PublishFeedDialog filled with the title, synopsis, image
 * URL and a store link.
 */
package com.MelviRex.PicketLib.showtimes;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import com.MelviRex.PicketLib.Facebook.PublishFeedDialog;
import com.MelviRex.PicketLib.StringResources;
import com.MelviRex.PicketLib.model.MoviesDatabase;

class ShareClickListener implements View.OnClickListener {

	final MovieShowtimeAdapter adapter;

	ShareClickListener(MovieShowtimeAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// The clicked view must be a direct child of the row view, and that row view's tag must
		// hold the MovieViewHolder.
		View containing_view = (View) v.getParent();
		MovieViewHolder holder = (MovieViewHolder) containing_view.getTag();

		MovieItem movie = (MovieItem) adapter.getItem(holder.position);
		if (movie == null) {
			return;
		}

		String sinopsis = "";

		MoviesDatabase moviesDb = MoviesDatabase.getInstance(adapter.activity);
		if ( moviesDb != null ){
			try {
				String whereClause = String.format("%s=?", "id");
				String[] whereArgs = { String.valueOf(movie.id) };
				Cursor cursor = moviesDb.query("peliculas", new String[] { "sinopsis" }, whereClause, whereArgs);
				if (cursor != null) {
					try {
						// If no row matches the movie id, the description stays an empty string.
						if (cursor.moveToFirst()) {
							sinopsis = cursor.getString(0);					
						}
					} finally {
						cursor.close();
					}
				}
			} finally {
				// Runs whether or not the query throws, pairing with the earlier getInstance call.
				moviesDb.release();
			}
		}

		Bundle params = new Bundle();
		params.putString("name", movie.title);
		params.putString("caption", adapter.activity.getString(StringResources.Sinopsis));
		params.putString("description", sinopsis);
		params.putString("link", adapter.activity.getString(StringResources.linkPlayStore));
		params.putString("picture", movie.pictureUrl);

		PublishFeedDialog.newInstance(params, adapter.activity.getString(StringResources.share), "Publicar muro").show(adapter.activity.getSupportFragmentManager(), "PublishFeedDialog");

	}
}
