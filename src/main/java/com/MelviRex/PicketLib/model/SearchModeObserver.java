/*
 * When search listeners are notified, posts the IDLE_NO_GPS_NO_FAV_THEATERS state to the model's
 * handler.
 */
package com.MelviRex.PicketLib.model;

class SearchModeObserver implements Callback {
    final CinemaModel model;
    SearchModeObserver(CinemaModel model) {
        this.model = model;
    }

    @Override
    public void onComplete() {
        model.handler.post(new NoGpsNoFavRunnable(this));
    }
}
