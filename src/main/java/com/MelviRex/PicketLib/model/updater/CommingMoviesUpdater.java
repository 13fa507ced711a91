/*
 * Applies the coming-movies table, key "i1", from a tables response to the movies database. The
 * last applied server update id is kept in default shared preferences. Only when the server's id
 * differs are the future movies deleted and reinserted, after which the new id is stored. Results
 * reach listeners through notifyUpdated or notifyFailed. Each callback from the requester first
 * detaches this updater, so it handles one response.
 */
package com.MelviRex.PicketLib.model.updater;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.MelviRex.PicketLib.model.MoviesDatabase;
import com.MelviRex.PicketLib.request.TablesRequester;
import com.MelviRex.log.AppLog;
import com.google.analytics.tracking.android.EasyTracker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommingMoviesUpdater extends UpdaterBase {
	private Context context;
	private int updateId;
    SharedPreferences preferences;

	public CommingMoviesUpdater(Context context, TablesRequester source) {
		this.context = context;
		this.source = source;
        preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
		// -4 is the value when no id has been saved, so the first response always counts as
		// changed. The id is read once, when the updater is constructed.
		updateId = preferences.getInt("comming_movies_update_id", -4);
	}

	@Override
	public void onData(JSONObject jsonObject) {
		source.removeComingMoviesListener(this);
		updateTables(jsonObject);
	}

	public void updateTables(JSONObject response) {
		// see if there were changes to be made on the db
		MoviesDatabase db = MoviesDatabase.getInstance(context);
		// With no database instance, nothing is applied and no listener is notified.
		if (db != null) {
			try {
				JSONObject tableProximosEstrenos = response.getJSONObject("i1");
				if (tableProximosEstrenos.has("error_status") && (tableProximosEstrenos.getInt("error_status") == 0)) {
					int serverUpdateId = tableProximosEstrenos.getInt("actualizacion_id");
					AppLog.debug("CommingMoviesTablesUpdater", "serverUpdateId " + serverUpdateId + " mCurrentUpdateId " + updateId);

					// For example, stored 15 and server 16 replaces the movies and stores 16,
					// while 16 against 16 skips the rewrite but still reports success.
					if (updateId != serverUpdateId) {
						JSONArray peliculas = tableProximosEstrenos.getJSONArray("f1");
						// Actors and directors are optional and are passed as null when absent.
						// The movie array "f1" is required, and its absence throws JSONException.
						JSONArray actores = (tableProximosEstrenos.has("b1")) ? tableProximosEstrenos.getJSONArray("b1") : null;
						JSONArray directores = (tableProximosEstrenos.has("c1")) ? tableProximosEstrenos.getJSONArray("c1") : null;

						// delete and insert
						db.deleteFutureMovies();
						AppLog.debug("CommingMoviesTablesUpdater", "Insertar prox estrenos..");
						db.insertPeliculas(peliculas, actores, directores, db.getMoviePosters());

						// set new movie update id
						preferences.edit().putInt("comming_movies_update_id", serverUpdateId).commit();
					} else {
						AppLog.debug("CommingMoviesTablesUpdater", "Prox estrenos no necesitan actualizacion");
					}

					// succesful if we got here
					notifyUpdated();
				} else {
					// error_status -2 reaches listeners as -100; a missing or other status as 500,
					// as ShowtimesUpdater reports it.
					AppLog.error("CommingMoviesTablesUpdater", "Error: " + response.toString(1));
					if (tableProximosEstrenos.has("error_status") && tableProximosEstrenos.getInt("error_status") == -2)
						notifyFailed(-100, "");
					else {
						AppLog.error("CommingMoviesTablesUpdater", "error prox estrenos: no se envió error_status o error_status!=OK");
						notifyFailed(500, "");
					}
				}
			} catch (JSONException ex) {
				AppLog.error("CommingMoviesTablesUpdater", AppLog.getStackTraceString(ex));
				// A malformed response is reported as error -1 through onError, which detaches
				// from the source and notifies failure. An analytics event with the stack trace is
				// then sent.
				onError(-1, "JsonException");
				EasyTracker.getTracker().sendEvent("Errores", "CommingMoviesTablesUpdater.java updateTables()"
					+ " JSONException",  AppLog.getStackTraceString(ex), 0L);
			} finally {
				// The database is released on every path out of the try, including JSON failures.
				db.release();
			}
		}
	}

	@Override
	public void onCancelled() {
		// Cancellation only detaches; no listener is told.
		source.removeComingMoviesListener(this);
	}

	@Override
	public void onError(int errorType, String message) {
		source.removeComingMoviesListener(this);
		notifyFailed(errorType, message);
	}
}
