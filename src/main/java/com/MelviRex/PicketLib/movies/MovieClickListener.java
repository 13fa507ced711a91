/*
 * Handles a tap on a movie poster. It first sends an analytics event labelled with the movie
 * title, then starts MovieAct with the movie id in the "pelicula_id" extra. Title and id are fixed
 * when bindView creates the listener.
 */
package com.MelviRex.PicketLib.movies;

import android.content.Intent;
import android.view.View;

import com.MelviRex.PicketLib.MovieAct;
import com.google.analytics.tracking.android.EasyTracker;

class MovieClickListener implements View.OnClickListener {
    final MoviePosterAdapter adapter;
    private final String title;
    private final long id;

    MovieClickListener(MoviePosterAdapter adapter, String title, long id) {
        this.adapter = adapter;
        this.title = title;
        this.id = id;
    }
    
    @Override
    public void onClick(View v) {
        // Track the click
        EasyTracker.getTracker().sendEvent("Principal", "Click poster", title, 0L);

        Intent details = new Intent(v.getContext(), MovieAct.class);
        details.putExtra("pelicula_id", id);
        v.getContext().startActivity(details);
    }
}
