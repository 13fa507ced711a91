/*
 * Detaches itself after its updater's first result, then may chain the coming-movies fetch and
 * report the outcome to the model's city observers. The fetch builds a TablesRequester for key
 * "i1" and tracks it in the request manager. It then wires a fresh CommingMoviesUpdater, with a
 * PostersObserver listening, before the request starts.
 */
package com.MelviRex.PicketLib.model;

import com.MelviRex.PicketLib.model.updater.CommingMoviesUpdater;
import com.MelviRex.PicketLib.model.updater.UpdateListener;
import com.MelviRex.PicketLib.model.updater.UpdaterBase;
import com.MelviRex.PicketLib.request.TablesRequester;
import com.MelviRex.log.AppLog;

/**
 * One-shot handler after the showtimes update; starts the coming-movies request only while
 * model.comingMoviesStored is false.
 */
class ComingMoviesObserver implements UpdateListener {
	final CinemaModel model;
	private UpdaterBase updater;

	ComingMoviesObserver(CinemaModel model, UpdaterBase updater) {
		this.model = model;
		this.updater = updater;
	}

	@Override
	public void onUpdated() {
		updater.removeListener(this);
		requestComingMovies();
		model.notifyCityObservers();
	}

	@Override
	public void onError(int errorType, String message) {
		updater.removeListener(this);
		// Only error -200 still starts the coming-movies request; every other error just reports
		// to city observers.
		if (errorType == -200)
			requestComingMovies();
		model.notifyCityError(errorType, message);
	}

	private void requestComingMovies() {
		// PostersObserver sets comingMoviesStored once they are stored, so later calls only log.
		if (!model.comingMoviesStored) {
			String[] requestKeys = { "i1" };
			TablesRequester request = new TablesRequester(model.preferences, requestKeys);
			model.requestManager.trackRequest(request);
			// A new updater per request reads the stored coming-movies update id at this point.
			UpdaterBase updater = new CommingMoviesUpdater(model.context, request);
			updater.addListener(new PostersObserver(model, updater));
			// The updater is attached to the requester before requestTables runs, so the response
			// is routed to it.
			request.addComingMoviesListener(updater);
			request.requestTables(model.context);
		} else {
			AppLog.debug("Model", "Comming movies was already requested");
		}
	}
}
