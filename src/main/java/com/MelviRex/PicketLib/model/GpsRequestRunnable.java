/*
 * Posted by useLastKnownLocation on the model's handler when no recent fix exists. It sets the
 * in-progress flag, subscribes the model to network updates, and to GPS too when that provider is
 * enabled, then sends an analytics event. The first fix reaches onLocationChanged, which
 * unsubscribes both.
 */
package com.MelviRex.PicketLib.model;

import android.location.LocationManager;

import com.MelviRex.log.AppLog;
import com.google.analytics.tracking.android.EasyTracker;

/** This {@link Runnable} subscribes the model to network and GPS location updates */
class GpsRequestRunnable implements Runnable {
    final CinemaModel model;
    private final LocationManager locationManager;
    GpsRequestRunnable(CinemaModel model, LocationManager locationManager) {
        this.model = model;
        this.locationManager = locationManager;
    }

    @Override
    public void run() {
        // Set before subscribing, so a fix delivered straight away is not dropped by
        // onLocationChanged.
        model.locationRequestInProgress.set(true);
        // Zero minimum time and distance ask for every update; the model stops after the first it
        // accepts.
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, model);
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, model);
        } else {
            AppLog.debug(CinemaModel.TAG, "GPS provider is disabled");
        }
        EasyTracker.getTracker().sendEvent("Ubicacion", "GPS", "yes", 0L);
    }
}
