package com.MelviRex.PicketLib.model;

import com.MelviRex.PicketLib.StringResources;
import com.MelviRex.PicketLib.model.updater.UpdateListener;
import com.MelviRex.log.AppLog;

/**
 * Stays attached across updates; a refresh arriving before the constant tables are ready is held
 * until onReady.
 */
class ShowtimesObserver implements UpdateListener, ReadyListener {
	private boolean hasPendingRefresh;
	final CinemaModel model;

	ShowtimesObserver(CinemaModel model) {
		this.model = model;
	}

	@Override
	public void onUpdated() {
		if (model.areConstantTablesUpdated())
			scheduleRefresh();
		else
			hasPendingRefresh = true;
	}

	@Override
	public void onError(int errorType, String message) {
		AppLog.error("Model", "ShowtimesObserver onError() " + errorType + " " + message);
		// -300 is shown as a dedicated state rather than a toast.
		if (errorType == -300) {
			AppLog.warn("Model", "ERROR_THEATERS_NOT_FOUND");
			// Posted like the other errors' IDLE, so an IDLE posted earlier (the -200 of the same
			// sync) does not replace it.
			model.handler.post(new Runnable() {
				@Override
				public void run() {
					model.setState(ModelState.IDLE_NO_CLOSE_THEATERS);
				}
			});
		} else {
			// on other errors, go back to idle state showing a toast
			int messageBody = (errorType == -2) ? StringResources.noInternetConnection
					: (errorType == -100) ? StringResources.internalError
					: (errorType == -200) ? StringResources.noShowtimesFound
					: StringResources.networkError;
			model.handler.post(new ErrorToastRunnable(this, messageBody));
		}
	}

	@Override
	public void onReady() {
		// The held refresh is scheduled once; a later onReady schedules nothing until onUpdated
		// holds another.
		if (hasPendingRefresh) {
			hasPendingRefresh = false;
			scheduleRefresh();
		}
	}

	private void scheduleRefresh() {
		// After 500 ms the model goes IDLE and the updated toast is shown.
		model.handler.postDelayed(new MoviesUpdatedRunnable(this), 500L);
	}
}
