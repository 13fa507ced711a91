/*
 * Turns showtime errors into a short toast on the model's handler thread: -2 shows no internet
 * connection, -100 no coming movies found, and any other code a network error. Success needs no
 * action.
 */
package com.MelviRex.PicketLib.model;

import com.MelviRex.PicketLib.StringResources;
import com.MelviRex.PicketLib.model.updater.UpdateListener;
import com.MelviRex.log.AppLog;

class CommingMoviesObserver implements UpdateListener {
    final CinemaModel model;
    CommingMoviesObserver(CinemaModel model) {
        this.model = model;
    }

    /**
     * Successful updates are handled by other observers; this one only reports errors.
     */
    @Override
    public void onUpdated() {

    }

    @Override
    public void onError(int errorType, String errorMessage) {
        AppLog.error(CinemaModel.TAG, "CommingMoviesObserver onError() " + errorType + " " + errorMessage);
        int stringRes;
        if (errorType == -2) {
            stringRes = StringResources.noInternetConnection;
        } else if (errorType == -100) {
            stringRes = StringResources.noCommingMoviesFound;
        } else {
            stringRes = StringResources.networkError;
        }
        // Posted because Toast needs a Looper thread, and onError may be called from another
        // thread.
        this.model.handler.post(new CommingMoviesErrorRunnable(this, stringRes));
    }
}
