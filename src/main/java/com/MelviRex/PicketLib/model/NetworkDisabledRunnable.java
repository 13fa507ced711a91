package com.MelviRex.PicketLib.model;

import android.location.LocationManager;

import com.google.analytics.tracking.android.EasyTracker;

/**
 * This {@link Runnable} removes the model's location updates because
 * there is no network provider enabled and handles it as a disabled provider
 */
class NetworkDisabledRunnable implements Runnable {
    final CinemaModel model;
    private final LocationManager locationManager;
    NetworkDisabledRunnable(CinemaModel model, LocationManager locationManager) {
        this.model = model;
        this.locationManager = locationManager;
    }

    @Override
    public void run() {
        // Drops any earlier subscription, then takes the same fallback path as a disabled
        // provider.
        locationManager.removeUpdates(model);
        model.onProviderDisabled("network");
        EasyTracker.getTracker().sendEvent("Ubicacion", "GPS", "no", 0L);
    }
}
