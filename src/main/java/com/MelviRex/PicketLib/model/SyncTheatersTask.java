package com.MelviRex.PicketLib.model;

import android.content.ContentValues;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.MelviRex.log.AppLog;
import com.google.analytics.tracking.android.EasyTracker;

/**
 * Background part of a sync. It resets the theater flags and distances, requests the constant
 * tables or the favorites' showtimes, then resolves a location.
 */
class SyncTheatersTask implements Runnable {
    final CinemaModel model;
    private final boolean clearUpdatedTheaters;
    private final double latitude;
    private final double longitude;

    SyncTheatersTask(CinemaModel model, boolean clearUpdatedTheaters, double latitude, double longitude) {
        this.model = model;
        this.clearUpdatedTheaters = clearUpdatedTheaters;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public void run() {
        final MoviesDatabase db = MoviesDatabase.getInstance(model.context);
        if (db != null && db.isOpen()) {
            try {
                if (clearUpdatedTheaters) {
                    ContentValues cv = new ContentValues();
                    cv.put("actualizado", 0);
                    // Marks every theater as not updated, so syncWithServer requests all of them
                    // again.
                    db.updateRows("complejos", cv, String.format("%s=1", "actualizado"), null);
                }
                ContentValues cv2 = new ContentValues();
                // Every stored distance goes back to -1 before a new location is applied.
                cv2.put("distancia", -1D);
                db.updateRows("complejos", cv2, String.format("%s>-1.0", "distancia"), null);
                AppLog.debug(CinemaModel.TAG, "After restet teathers distance");
            } finally {
                db.release();
            }
        }

        int searchMode = model.getSearchMode();
        if (!model.areConstantTablesUpdated()) {     //check if the user has requested cities and theaters at least once
            model.requestCitiesAndTheaters();
        } else {    //If the user has requested cities and theaters at least once
            if (searchMode == 1) {
                model.requestFavTheaters();  //request showtime info for favorite theaters
            }
        }
        model.setState(ModelState.GETTING_LOCATION);

        // The model location is cleared before a new one is set, so distances are never computed
        // from a previous fix.
        model.latitude = -1000;
        model.longitude = -1000;
        if (latitude != -1000 && longitude != -1000) {    //Update showtimes table based on predefined latitude and longitude
            AppLog.debug(CinemaModel.TAG, "se envió la ubicación en argumentos");
            model.locationRequestInProgress.set(false);
            model.updateLocation(latitude, longitude);
        } else {
            // location_mode 0 uses the location providers. Any other value uses the coordinates
            // saved in preferences.
            int locationMode = model.preferences.getInt("location_mode", 0);
            if (locationMode == 0) {
                AppLog.debug(CinemaModel.TAG, "locationMode = LOCATION_GPS_WIFI");
                ConnectivityManager cm = (ConnectivityManager) model.context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = cm.getActiveNetworkInfo();
                // Without a connection, the location lookup is skipped and city observers receive
                // error -2.
                if (info != null && info.isConnected()) {
                    model.useLastKnownLocation();
                    EasyTracker.getTracker().sendEvent("Conexion", info.getTypeName(), info.getSubtypeName(), 0L);
                } else {
                    model.notifyCityError(-2, "No se detectó conexión a Internet");
                }
            } else {
                AppLog.debug(CinemaModel.TAG, "locationMode = LOCATION_PREDEFINED");
                model.locationRequestInProgress.set(false);
                double userLat = model.preferences.getFloat("def_user_lat", 0.0F);
                double userLon = model.preferences.getFloat("def_user_lon", 0.0F);
                // 0 in either coordinate counts as no saved location. Nothing is requested and the
                // state stays GETTING_LOCATION.
                if (userLat != 0 && userLon != 0) {
                    model.updateLocation(userLat, userLon);
                }
            }
        }
    }
}
