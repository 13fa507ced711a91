/*
 * Handles the confirm button of the distance dialog. It turns the seek bar position back into
 * kilometers. Only when that differs from the distance the dialog opened with, it saves the value
 * under "distance", may request theaters through CinemaModel, sends a local broadcast and logs an
 * analytics event. The dialog is dismissed in every case.
 */
package com.MelviRex.PicketLib.dialogs;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Toast;

import com.MelviRex.PicketLib.StringResources;
import com.MelviRex.PicketLib.model.CinemaModel;

class DistanceConfirmListener implements View.OnClickListener {
    final DistanceDialog dialog;
    private final SeekBar seekBar;
    private final int initialDistance;
    private final SharedPreferences preferences;

    DistanceConfirmListener(final DistanceDialog distanceDialog, final SeekBar theSeekBar,
                            final int theDistance, final SharedPreferences somePreferences) {
        this.dialog = distanceDialog;
        seekBar = theSeekBar;
        initialDistance = theDistance;
        preferences = somePreferences;
    }

    @Override
    public void onClick(View v) {
        // Stays 0 unless a theater request below sets it. It is sent in the broadcast as
        // complejos_obligatorios.
        int obligatorios = 0;
        int progress = seekBar.getProgress();
        // Example: progress 2 gives (2+1)*2 = 6 km.
        int distance = dialog.toDistance(progress);
        // Send theaters request if distance changed
        if (distance != initialDistance) {
            // commit() writes synchronously, so the new distance is stored before the request and
            // the broadcast that follow.
            preferences.edit().putInt("distance", distance).commit();
            int searchMode = preferences.getInt("search_mode", 0);
            // Mode 1 makes no request and only shows a toast about the distance change.
            final boolean isSelectFav = searchMode == 1;
            if (isSelectFav) {
                Toast.makeText(dialog.getActivity(), dialog.getString(StringResources.favTheatersDistanceChange), Toast.LENGTH_SHORT).show();
            } else if (distance > initialDistance) {
                CinemaModel cinemaModel = CinemaModel.getInstance(dialog.getActivity(), new Handler());
                if (searchMode == 0) {
                    // Only the first element of the returned array is used. The same holds for
                    // mode 2.
                    obligatorios = cinemaModel.requestFavCloseTheaters()[0];
                } else if (searchMode == 2) {
                    obligatorios = cinemaModel.requestCloseTheaters()[0];
                }
            }
            // Notify dialog fragment that the distance has changed
            Intent intent = new Intent("picket_action_distance_updated");
            intent.putExtra("complejos_obligatorios", obligatorios);
            intent.putExtra("new_distance", distance);
            // LocalBroadcastManager delivers only to receivers registered in this app's process.
            LocalBroadcastManager.getInstance(dialog.getActivity()).sendBroadcast(intent);

            // Send event to analytics
            com.google.analytics.tracking.android.EasyTracker.getTracker().sendEvent(
                    "Configuracion",
                    "Distancia de busqueda",
                    distance + " km", 0L);
        }
        // Close dialog
        dialog.dismiss();

    }
}
