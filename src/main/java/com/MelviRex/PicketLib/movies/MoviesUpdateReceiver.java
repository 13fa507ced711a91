/*
 * Local broadcast receiver that MoviesGridFragment registers for theater, distance and search-mode
 * changes. On any of those actions it asks the fragment to reload its movies.
 */
package com.MelviRex.PicketLib.movies;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.MelviRex.log.AppLog;

class MoviesUpdateReceiver extends BroadcastReceiver {
    final MoviesGridFragment fragment;

    MoviesUpdateReceiver(MoviesGridFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onReceive(Context ctx, Intent intent) {
        final String action = intent.getAction();
        AppLog.debug("MoviesGridView", "Intent received with action = " + action);
        if (action.contentEquals("picket_action_teathers_updated")
                || action.contentEquals("picket_action_distance_updated") 
                || action.contentEquals("picket_action_search_mode_updated")) {

            // Check if we required showtimes for obligatory theaters, wait
            final int requiredFlag = intent.getIntExtra("complejos_obligatorios", 0);
            // A missing extra reads as 0 and reloads at once. A nonzero value skips this reload,
            // leaving the grid to refresh through the fragment's onUpdated.
            if (requiredFlag == 0) {
                fragment.updateMovies();
            }

        }
    }
}
