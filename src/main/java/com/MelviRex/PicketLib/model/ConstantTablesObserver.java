/*
 * Runs once after the constant-tables updater succeeds, then detaches. Its work happens only when
 * areConstantTablesUpdated returns false. With a received location, it stores distances to
 * theaters found near the coordinates, sets the "cities_theaters_updated" preference, notifies
 * refresh listeners and flags complexes that have showtimes. Without a location, it sets the same
 * preference and notifies search listeners. Errors are logged and forwarded to the model.
 */
package com.MelviRex.PicketLib.model;

import android.database.Cursor;

import com.MelviRex.PicketLib.Utils.ModelUtils;
import com.MelviRex.PicketLib.model.updater.UpdateListener;
import com.MelviRex.PicketLib.model.updater.UpdaterBase;
import com.MelviRex.log.AppLog;

import java.util.Map;

class ConstantTablesObserver implements UpdateListener {
	final CinemaModel model;
	private UpdaterBase updater;

	ConstantTablesObserver(CinemaModel model, UpdaterBase updater) {
		this.model = model;
		this.updater = updater;
	}

	@Override
	public void onUpdated() {
		updater.removeListener(this);

		boolean updated = model.areConstantTablesUpdated();
		AppLog.debug("Model", "Tablas Ciudades/Complejos actualizadas " + updated);

		if (!updated) {
			if (model.locationReceived) {
				// table was updated, here we try to match area to close theaters
				MoviesDatabase db = MoviesDatabase.getInstance(model.context);
				if (db != null && db.isOpen()) {
					try {
						// -1000 marks an unknown coordinate, and both must be known before
						// searching. Otherwise the preference and refresh still proceed.
						if (model.latitude != -1000 && model.longitude != -1000) {
							Map result = model.findTheatersNear(model.latitude, model.longitude);
							// An empty result leaves distances untouched and reports city error
							// -300 instead.
							if (result.size() > 0)
								db.updateTheatersDistance(result);
							else
								model.notifyCityError(-300, "No hay complejos configurados para hacer la búsqueda");
						}
						model.preferences.edit().putBoolean("cities_theaters_updated", true).commit();
						model.notifyRefreshListeners();

						Cursor cursor = db.getComplejoIdsWithShowtimes();
						if (cursor != null && !cursor.isClosed()) {
							try {
								if (cursor.moveToFirst()) {
									// For ids 3, 5 and 8 this builds "id in( 3,5,8," and then
									// drops the trailing comma, giving "id in( 3,5,8)".
									// moveToFirst guards against an empty cursor, which would
									// otherwise leave "id in" with no list.
									StringBuilder sb = new StringBuilder();
									sb.append("id").append(" in( ");
									do  {
										sb.append(cursor.getLong(0)).append(",");
									} while (cursor.moveToNext());
									ModelUtils.updateComplexFlags(db, sb.substring(0, sb.length() - 1) + ")");
								}
							} finally {
								// The cursor is closed even if flag updating throws.
								cursor.close();
							}
						}
					} finally {
						// The database obtained from getInstance is released on every exit from
						// the try, including exceptions.
						db.release();
					}
				}
			} else {
				model.preferences.edit().putBoolean("cities_theaters_updated", true).commit();
				model.notifySearchListeners();
			}
		}
	}

	@Override
	public void onError(int errorType, String message) {
		AppLog.error("Model", "ConstantTablesUpdatedObserver onError: errorCode=" + errorType + " description=" + message);
		updater.removeListener(this);
		model.notifyConstantTableError(errorType, message);
	}
}
