/*
 * Opens ActComentarios for the movie shown in the given MovieAct.
 */
package com.MelviRex.PicketLib;

import android.content.Intent;
import android.view.View;

import com.MelviRex.PicketLib.Comments.ActComentarios;

class MovieCommentsClickListener implements View.OnClickListener {
	final MovieAct activity;
	
	MovieCommentsClickListener(MovieAct movieAct) {
		activity = movieAct;
	}
	
	@Override
	public void onClick(View view) {
		Intent intent = new Intent(activity, ActComentarios.class);
		// movieId is read from the activity at click time, not when the listener is built.
		intent.putExtra("pelicula_id", activity.movieId);
		activity.startActivity(intent);
	}
}
