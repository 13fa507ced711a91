package com.MelviRex.PicketLib.model;

import com.MelviRex.PicketLib.model.updater.UpdateListener;

/**
 * The model calls only onError on constant table observers. onUpdated throws if it is ever
 * invoked.
 */
class ConstantTableErrorObserver implements UpdateListener {
    final CinemaModel model;
    ConstantTableErrorObserver(CinemaModel model) {
        this.model = model;
    }

    @Override
    public void onError(int errorType, String errorMessage) {
        model.handler.post(new ConstantTableErrorRunnable(this));
    }

    @Override
    public void onUpdated() {
        throw new UnsupportedOperationException("mConstantTableErrorObserver onTablesReceived() not supported");
    }
}
