/*
 * Takes one showtimes response from a TablesRequester and rewrites the local movie and showtime
 * tables from it. onData and onError each unregister from the source before acting, so one request
 * gives one pass. onCancelled only unregisters. updateTables compares the server update id with
 * the id kept in default SharedPreferences, and checks the requester's required and optional
 * theater sets, to decide how much to delete. It then inserts the new arrays, refreshes the
 * per-theater flags, stores the new id and reports through notifyUpdated or notifyFailed.
 */
package com.MelviRex.PicketLib.model.updater;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;

import com.MelviRex.PicketLib.Utils.ModelUtils;
import com.MelviRex.PicketLib.model.MoviesDatabase;
import com.MelviRex.PicketLib.request.TablesRequester;
import com.MelviRex.log.AppLog;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowtimesUpdater extends UpdaterBase {
	/**
	 * Read once from preferences in the constructor. It is compared with the server id to decide
	 * whether optional theaters are replaced and whether the new id must be stored.
	 */
	private int currentUpdateId;
	private Context context;
	
	public ShowtimesUpdater(Context context, TablesRequester source) {
		this.context = context;
		this.source = source;
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		currentUpdateId = prefs.getInt("showtimes_update_id", -4);
	}

	@Override
	public void onData(JSONObject jsonData) {
		source.removeShowtimesListener(this);
		updateTables(jsonData);
	}
	
	/**
	 * <p>
	 * Replaces the records in the tables: horarios, pelicula_propiedades,
	 * peliculas and complejo_fecha.
	 * 
	 * Also updates the complejos table with the complejos that have showtimes in this update.
	 * </p>
	 * 
	 * @param response
	 *            A JSONObject that contains the json response from the server.
	 *            The response should contain the movie info arrays.
	 */
	public void updateTables(JSONObject response) {
		MoviesDatabase moviesDb;
		moviesDb = MoviesDatabase.getInstance(context);
		// A null database returns before the try block, so no listener is notified and release is
		// never called.
		if (moviesDb == null) {
			return;
		}

		try {
			JSONObject json = response.getJSONObject("j1");

			// If error_status is missing, this check fails and the else-if's getInt throws
			// JSONException, which ends in notifyFailed(-1, "JsonException").
			if (json.has("error_status")
					&& json.getInt("error_status") == 0) {
				int serverUpdateId = json.getInt("actualizacion_id");

				Set<Long> optionalComplexIds = source.getOptionalComplexIds();
				Set<Long> requiredComplexIds = source.getRequiredComplexIds();
				// Union of both sets. It tells a full replacement from a partial one and supplies
				// the ids for the flag update below.
				Set<Long> allComplexIds = new HashSet<Long>();
				if (requiredComplexIds != null) {
					allComplexIds.addAll(requiredComplexIds);
				}

				if (optionalComplexIds != null) {
					allComplexIds.addAll(optionalComplexIds);
				}

				AppLog.debug("ShowtimesTablesUpdater",
						 "serverUpdateId " + serverUpdateId
						+ " mCurrentUpdateId " + currentUpdateId);
				// Runs when the update id changed or any required theater was requested. Otherwise
				// the tables stay as they are, and only the flags, the stored id and the
				// unused-movie cleanup run.
				if (currentUpdateId != serverUpdateId 
						|| (requiredComplexIds != null && requiredComplexIds.size() > 0)) {
					// Required theaters are always replaced; optional ones only when the update id
					// is new. Example: with required {1} and optional {2,3}, the same id gives {1}
					// and a new id gives {1,2,3}.
					Set<Long> complexIdsToReplace = new HashSet<Long>();
					if (requiredComplexIds != null) {
						complexIdsToReplace.addAll(requiredComplexIds);
					}

					if (optionalComplexIds != null) {
						if (currentUpdateId != serverUpdateId) {
							complexIdsToReplace.addAll(optionalComplexIds);
						}
					}
					
					// These six arrays use getJSONArray, which throws JSONException when a key is
					// absent. The two arrays read below are optional and are passed as null when
					// missing.
					JSONArray jsonArrayPelComplFecha = json
							.getJSONArray("m1");
					JSONArray jsonArrayHorarios = json.getJSONArray("h1");
					JSONArray jsonArrayComplFecha = json.getJSONArray("d1");
					JSONArray jsonArrayPelProp = json.getJSONArray("g1");
					JSONArray jsonArrayPelicules = json.getJSONArray("f1");
					JSONArray jsonArrayLinkCompra = json.getJSONArray("e1");
					JSONArray jsonArrayActores = null;
					if (json.has("b1")) {
						jsonArrayActores = json.getJSONArray("b1");
					}
					JSONArray jsonArrayDirectores = null;
					if (json.has("c1")) {
						jsonArrayDirectores = json.getJSONArray("c1");
					}

					// Movie Id, poster
					Map<Long, String> dbPosters = moviesDb
							.getMoviePosters();

					AppLog.debug("ShowtimesTablesUpdater", "Borrar tablas...");
					// Delete the tables after a successful query
					int size = complexIdsToReplace.size();
					// complexIdsToReplace is a subset of allComplexIds, so equal sizes mean every
					// theater is replaced and whole tables are cleared. For {1} out of {1,2,3},
					// only theater 1 is deleted. When both sets are empty and the id changed, 0
					// equals 0 and the full clear runs.
					if (size == allComplexIds.size()){
						moviesDb
							.deleteTables(new String[] {
								"complejo_fecha",
								"pelicula_complejo_fecha",
								"horarios",
								"pelicula_propiedades" });
						AppLog.debug("ShowtimesTablesUpdater", "Borrar películas actuales");
						moviesDb.deletePastMovies();
					} else if (size > 0) {
						moviesDb.deleteTheaters(complexIdsToReplace);
					} else {
						AppLog.debug("ShowtimesTablesUpdater", "No se actualizaron complejos, se enviaron coordenadas en lugar de complejos?");
					}

					AppLog.debug("ShowtimesTablesUpdater", "Insertar horarios..");
					moviesDb.insertHorarios(jsonArrayPelComplFecha,
							jsonArrayHorarios, jsonArrayComplFecha);
					AppLog.debug("ShowtimesTablesUpdater", "Insertar pelicula_propiedades..");
					moviesDb.insertPeliculaPropiedades(jsonArrayPelProp);
					AppLog.debug("ShowtimesTablesUpdater", "Insertar peliculas..");
					moviesDb.insertPeliculas(jsonArrayPelicules,
							jsonArrayActores, jsonArrayDirectores, dbPosters);
					AppLog.debug("ShowtimesTablesUpdater", "Actualizar link compra");
					moviesDb.updateLinkCompra(jsonArrayLinkCompra);
				} else {
					AppLog.debug("ShowtimesTablesUpdater", 
							"Peliculas y horarios no necesitan actualizacion");
				}

				//Update the actualizado flags in the complejos table
				if (allComplexIds.size() > 0){
					StringBuilder whereClause = new StringBuilder();
					whereClause.append("id").append(" in( ");
					for (Long id : allComplexIds) {
						whereClause.append(id).append(",");
					}
					
					ModelUtils.updateComplexFlags(moviesDb, whereClause.substring(0, whereClause.length() - 1) + ")");
				} else {
					// With no ids from the requester, the flags are set for the theaters that have
					// showtimes in the database. An empty cursor skips the update.
					Cursor cursor = moviesDb.getComplejoIdsWithShowtimes();
					if (cursor != null && !cursor.isClosed()){
						try {
							if (cursor.moveToFirst()){
								StringBuilder whereClause = new StringBuilder();
								whereClause.append("id").append(" in( ");
								do {
									whereClause.append(cursor.getLong(0)).append(",");
								} while (cursor.moveToNext());
								
								ModelUtils.updateComplexFlags(moviesDb, whereClause.substring(0, whereClause.length() - 1) + ")");
							}
						} finally {
							cursor.close();	
						}
					}
				}

				// commit writes the preference synchronously, so a later constructor reads the new
				// id.
				if (currentUpdateId != serverUpdateId) {
					SharedPreferences prefs = PreferenceManager
							.getDefaultSharedPreferences(context);
					prefs.edit()
						.putInt("showtimes_update_id", serverUpdateId)
						.commit();
				}

				// Borrar las peliculas que esten en la tabla peliculas pero que
				// no tengan ninguna fecha/complejo posible de carteleraFragment
				moviesDb.deleteUnusedMovies();

				// Signal that all is ready
				notifyUpdated();
				
			} else if (json.getInt("error_status") == -2){
				AppLog.warning("ShowtimesTablesUpdater",
                        "Warning: no se horarios para las fechas y complejos enviados--------");
				// error_status -2 reaches listeners as -200. Any other nonzero value is logged
				// with the full response and reported as 500.
				notifyFailed(-200, "");
			} else {
				AppLog.error("ShowtimesTablesUpdater", "Error: " + response.toString(1));
				notifyFailed(500, "");
			}

		} catch (JSONException e) {
			AppLog.error("ShowtimesTablesUpdater", AppLog.getStackTrace(e));
			notifyFailed(-1, "JsonException");
			EasyTracker.getTracker().sendEvent("Errores", "ShowtimesTablesUpdater.java updateTables() JSONException",
			          AppLog.getStackTrace(e), 0L);
		} finally {
			// Runs on every path past the null check, including JSON failures.
			moviesDb.release();
		}
	}

	@Override
	public void onError(int statusCode, String error) {
		source.removeShowtimesListener(this);
		notifyFailed(statusCode, error);
	}
	
	@Override
	public void onCancelled(){
		// Cancelling only unregisters: listeners get neither onUpdated nor onError.
		source.removeShowtimesListener(this);
	}
}
