package com.MelviRex.PicketLib.model;

import com.MelviRex.PicketLib.imagecache.CacheCleaner;
import com.MelviRex.PicketLib.model.updater.UpdateListener;
import com.MelviRex.PicketLib.model.updater.UpdaterBase;
import com.MelviRex.log.AppLog;

import java.util.Set;

/**
 * Runs once coming movies are stored: marks them stored, prunes cached posters and starts the
 * cities and theaters request.
 */
class PostersObserver implements UpdateListener {
	final CinemaModel model;
	private UpdaterBase updater;

	PostersObserver(CinemaModel model, UpdaterBase updater) {
		this.model = model;
		this.updater = updater;
	}

	@Override
	public void onUpdated() {
		updater.removeListener(this);
		// Set before anything else so ComingMoviesObserver stops issuing new coming-movies
		// requests.
		model.comingMoviesStored = true;
		model.notifyShowtimeObservers();
		model.notifyCommingMoviesObservers();

		// delete cached posters not belonging to the movies listed in the db
		MoviesDatabase db = MoviesDatabase.getInstance(model.context);
		Set<String> ids = null;
		if (db != null) {
			try {
				ids = db.getMovieIds();
			} finally {
				db.release();
			}
		}
		CacheCleaner cleaner = new CacheCleaner(model.context, "posters");
		// ids is still null here when no database instance was obtained.
		cleaner.removeUnlisted(ids);

		// Avoids starting "l1" a second time while one is already running.
		if (!model.requestManager.isTableRequested("l1")) {
			AppLog.debug("Model", "START REQUEST!");
			model.requestCitiesAndTheaters();
		}
	}

	@Override
	public void onError(int errorType, String message) {
		model.notifyShowtimeError(errorType, message);
		updater.removeListener(this);
	}
}
