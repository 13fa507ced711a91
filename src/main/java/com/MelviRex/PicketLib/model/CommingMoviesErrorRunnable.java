package com.MelviRex.PicketLib.model;

import android.widget.Toast;

/**
 * This {@link Runnable} shows the given error message to the user in a
 * {@link android.widget.Toast}
 */
class CommingMoviesErrorRunnable implements Runnable {
    final CommingMoviesObserver observer;
    private final int message;

    CommingMoviesErrorRunnable(CommingMoviesObserver observer, int message) {
        this.observer = observer;
        this.message = message;
    }

    @Override
    public void run() {
        // message is a string resource id, so the resource overload of makeText is used.
        Toast.makeText(observer.model.context, message, Toast.LENGTH_SHORT).show();
    }
}
