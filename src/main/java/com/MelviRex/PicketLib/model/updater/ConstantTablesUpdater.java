/*
 * Applies the theaters table ("l1") and the cities table ("k1") from one tables response to the
 * database. Each table is gated by its own update id in shared preferences. A first load, where
 * the stored id is -4, inserts the full "in" array. A later change deletes the entries in "bo" and
 * then inserts or replaces those in "ac". A bad status on either table marks the whole update
 * failed with 500, but the other table is still processed. Listeners hear success only when both
 * statuses are OK.
 */
package com.MelviRex.PicketLib.model.updater;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.MelviRex.PicketLib.model.MoviesDatabase;
import com.MelviRex.PicketLib.request.TablesRequester;
import com.MelviRex.log.AppLog;
import com.google.analytics.tracking.android.EasyTracker;

import org.json.JSONException;
import org.json.JSONObject;

public class ConstantTablesUpdater extends UpdaterBase {
	private Context context;
	private SharedPreferences preferences;
	private int theatersUpdateId, citiesUpdateId;

	/**
	 * Both stored ids are read once here, and -4 is the value when none was saved.
	 */
	public ConstantTablesUpdater(Context context, TablesRequester source, boolean delayError) {
		this.context = context;
		this.source = source;
        preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
		citiesUpdateId = preferences.getInt("cities_update_id", -4);
		theatersUpdateId = preferences.getInt("theaters_update_id", -4);
	}

	@Override
	public void onData(JSONObject jsonObject) {
		// Detach first so a later response on the same requester is not applied again.
		source.removeCitiesListener(this);
		updateTables(jsonObject);
	}

	public void updateTables(JSONObject response) {
		MoviesDatabase db = MoviesDatabase.getInstance(context);
		if (db != null) {
			try {
				// Collects status failures from both tables so that a single outcome is reported
				// after both are handled.
				boolean hasErrors = false;

				// cargar tabla cines
				JSONObject responseCines = response.getJSONObject("l1");
				AppLog.debug("ConstantTablesUpdater", "updateTables()");
				// A missing or nonzero error_status counts as a failure, and the tables are left
				// unchanged.
				if (responseCines.has("error_status") && (responseCines.getInt("error_status") == 0)) {
					// A missing actualizacion_id is only logged and does not set hasErrors.
					if (responseCines.has("actualizacion_id")) {
						int serverTheatersUpdateId = responseCines.getInt("actualizacion_id");
						AppLog.debug("ConstantTablesUpdater", "mCurrentTheatersUpdateId " + theatersUpdateId + "  serverTheatersUpdateId " + serverTheatersUpdateId);

						// For example, stored 7 and server 9 applies the "bo" deletions and "ac"
						// changes, then stores 9. Equal ids skip all writes.
						if (theatersUpdateId != serverTheatersUpdateId) {
							// On a first load only "in" is read, and any "bo" or "ac" arrays are
							// ignored.
							if (theatersUpdateId == -4) {
								if (responseCines.has("in")) {
									AppLog.debug("ConstantTablesUpdater", "Insertar complejos..");
									db.insertOrReplaceComplejos(responseCines.getJSONArray("in"));
								}
							} else {
								// Deletions run before the "ac" inserts and replacements, so an
								// entry listed in both is handled by the "ac" step last.
								if (responseCines.has("bo")) {
									AppLog.debug("ConstantTablesUpdater", "Borrar complejos..");
									db.deleteComplejos(responseCines.getJSONArray("bo"));
								}
								if (responseCines.has("ac")) {
									AppLog.debug("ConstantTablesUpdater", "Actualizar complejos..");
									db.insertOrReplaceComplejos(responseCines.getJSONArray("ac"));
								}
							}
							// The new id is stored even when none of the arrays was present.
							preferences.edit().putInt("theaters_update_id", serverTheatersUpdateId).commit();
							AppLog.debug("ConstantTablesUpdater", "Complejos nuevo actualizacion ID " + preferences.getInt("theaters_update_id", -4));
						} else {
							AppLog.debug("ConstantTablesUpdater", "Tabla complejos no necesita actualización");
						}
					} else {
						AppLog.error("ConstantTablesUpdater", "Response complejos no tiene ACTUALIZACION_ID");
					}
				} else {
					AppLog.error("ConstantTablesUpdater", "Error complejos: no se envió error_status o error_status!=OK");
					hasErrors = true;
				}

				// cargar tabla ciudades
				JSONObject responseCities = response.getJSONObject("k1");
				if (responseCities.has("error_status") && (responseCities.getInt("error_status") == 0)) {
					// Unlike theaters, a missing cities actualizacion_id is skipped without a log.
					if (responseCities.has("actualizacion_id")) {
						int serverCitiesUpdateId = responseCities.getInt("actualizacion_id");
						AppLog.debug("ConstantTablesUpdater", "mCurrentCitiesUpdateId " + citiesUpdateId + "  serverCitiesUpdateId " + serverCitiesUpdateId);

						if (citiesUpdateId != serverCitiesUpdateId) {
							if (citiesUpdateId == -4) {
								if (responseCities.has("in")) {
									AppLog.debug("ConstantTablesUpdater", "Insertar ciudades..");
									db.insertCiudades(responseCities.getJSONArray("in"));
								}
							} else {
								if (responseCities.has("bo")) {
									AppLog.debug("ConstantTablesUpdater", "Borrar ciudades..");
									db.deleteCiudades(responseCities.getJSONArray("bo"));
								}
								if (responseCities.has("ac")) {
									AppLog.debug("ConstantTablesUpdater", "Actualizar ciudades..");
									db.insertCiudades(responseCities.getJSONArray("ac"));
								}
							}
							preferences.edit().putInt("cities_update_id", serverCitiesUpdateId).commit();
							AppLog.debug("ConstantTablesUpdater", "Ciudades nuevo actualizacion ID " + preferences.getInt("cities_update_id", -4));
						} else {
							AppLog.debug("ConstantTablesUpdater", "Tabla ciudades no necesita actualización");
						}
					}
				} else {
					AppLog.error("ConstantTablesUpdater", "error cines: no se envió error_status o error_status!=OK");
					hasErrors = true;
				}

				// mark as updated
				if (!hasErrors)
					notifyUpdated();
				else {
					AppLog.error("ConstantTablesUpdater", "Ocurrió un error");
					notifyFailed(500, "");
				}
			} catch (JSONException ex) {
				AppLog.error("ConstantTablesUpdater", AppLog.getStackTraceString(ex));
				// Malformed JSON is reported as -1 through onError, which detaches from the source
				// and notifies failure. An analytics event is then sent.
				onError(-1, "JsonException");
				EasyTracker.getTracker().sendEvent("Errores", "ConstantTablesUpdater.java updateTables()"
					+ " JSONException",  AppLog.getStackTraceString(ex), 0L);
			} finally {
				// The database is released even when parsing or a write throws.
				db.release();
			}
		}
	}

	@Override
	public void onError(int errorType, String message) {
		// Detaches from the cities callbacks and then forwards the error unchanged to listeners.
		source.removeCitiesListener(this);
		notifyFailed(errorType, message);
	}

	@Override
	public void onCancelled() {
	}
}
