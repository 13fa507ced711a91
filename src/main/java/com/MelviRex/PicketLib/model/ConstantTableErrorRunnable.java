package com.MelviRex.PicketLib.model;

import android.widget.Toast;

import com.MelviRex.PicketLib.StringResources;

/**
 * This {@link Runnable} is executed if there was an error updating the constant tables.
 */
class ConstantTableErrorRunnable implements Runnable {
    final ConstantTableErrorObserver observer;
    ConstantTableErrorRunnable(ConstantTableErrorObserver observer) {
        this.observer = observer;
    }

    @Override
    public void run() {
        // The state goes back to IDLE before the toast, so views leave the downloading state.
        observer.model.setState(ModelState.IDLE);
        Toast.makeText(observer.model.context, StringResources.networkError, Toast.LENGTH_SHORT).show();
    }
}
