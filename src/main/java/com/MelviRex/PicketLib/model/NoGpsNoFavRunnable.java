package com.MelviRex.PicketLib.model;

/** This {@link Runnable} sets ModelState to {@link ModelState#IDLE_NO_GPS_NO_FAV_THEATERS}. */
class NoGpsNoFavRunnable implements Runnable {
    final SearchModeObserver observer;
    NoGpsNoFavRunnable(SearchModeObserver observer) {
        this.observer = observer;
    }

    @Override
    public void run() {
        // Reached when there is no location and either there are no favorites or the search mode
        // is 2.
        observer.model.setState(ModelState.IDLE_NO_GPS_NO_FAV_THEATERS);
    }
}
