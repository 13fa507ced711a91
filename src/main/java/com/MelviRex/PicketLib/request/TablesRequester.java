/*
 * Fetches named data tables from the server in one encrypted POST and fans the reply out to
 * per-table listener sets. Each constructor builds a JSON body holding each table's stored
 * actualizacion_id, sometimes extended under j1, and encrypts it into the HTTP request right away.
 * requestTables later runs that request on the shared executor. Replies arrive through onStream or
 * onError, because this class is the HTTP listener. A cancelled flag is checked at each stage, and
 * completion listeners such as TablesRequestsTracker hear when it ends.
 */
package com.MelviRex.PicketLib.request;

import android.content.Context;
import android.content.SharedPreferences;

import com.MelviRex.concurrent.ExecutorSingleton;
import com.MelviRex.http.HttpPostRequester;
import com.MelviRex.http.RequestListener;
import com.MelviRex.controller.RequestController;
import com.MelviRex.http.StreamParser;
import com.MelviRex.log.AppLog;
import com.google.analytics.tracking.android.EasyTracker;

import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * <p>
 * Makes a request for tables i1 (coming movies), j1 (showtimes) and k1 (cities), notifies a separate set of
 * {@link TablesListener} for each of them and notifies every {@link TablesRequesterListener} when the request
 * completes. <strong>Note</strong> that cities listeners are only notified when the response has both
 * <code>k1</code> and <code>l1</code>.
 * <p>
 * The request can be cancelled which will make the listeners of the requested tables receive
 * {@link TablesListener#onCancelled()}, and every {@link TablesRequesterListener} be notified of completion.
 * <p>
 * The server is always notified of the current application id version for each of the tables it requests. If no such
 * value is saved it notifies <code>-4</code>.
 */
public class TablesRequester implements RequestListener
{

	/**
	 * The shared singleton executor; requestTables hands httpRequest to it.
	 */
	private ExecutorSingleton executor;
	/**
	 * Volatile so that a cancel() from another thread is seen by the checks in requestTables and
	 * onStream. The flag only ever goes from false to true.
	 */
	private volatile boolean cancelled = false;
	/**
	 * Built, with its encrypted body, by createRequest in every constructor; requestTables only
	 * runs it.
	 */
	private HttpPostRequester httpRequest;
	private Set<TablesListener> comingMoviesListeners;
	/**
	 * A LinkedHashSet keeps insertion order, which the showtimes notifiers walk backwards so the
	 * listener added last is called first.
	 */
	private Set<TablesListener> showtimesListeners;
	private Set<TablesListener> citiesListeners;
	private Set<ProgressListener> progressListeners;
	private Set<TablesRequesterListener> completionListeners;
	/**
	 * Set only by the complex-ids constructor and null otherwise. The caller's set is stored as
	 * passed.
	 */
	private Set<Long> optionalComplexIds;
	private Set<Long> requiredComplexIds;
	/**
	 * Assigned in buildRequestBody. It decides which listener sets get errors and cancellations,
	 * and it is what TablesRequestsTracker matches on.
	 */
	private String[] tables;

	public TablesRequester(SharedPreferences preferences, String[] tables)
	{
		this.executor = ExecutorSingleton.getInstance();
		comingMoviesListeners = new HashSet<TablesListener>();
		showtimesListeners = new LinkedHashSet<TablesListener>();
		citiesListeners = new HashSet<TablesListener>();
		progressListeners = new HashSet<ProgressListener>();
		completionListeners = new HashSet<TablesRequesterListener>();

		// The body must be complete before createRequest, because it is encrypted and serialized
		// there.
		JSONObject requestBody = buildRequestBody(preferences, tables);
		createRequest(preferences, requestBody);
	}

	/**
	 * Constructor that adds the user coordinates and a distance to the {@code j1} table of the request.
	 * 
	 * @param latitude
	 *            Latitude
	 * @param longitude
	 *            Longitude
	 * @param km
	 *            Distance
	 */
	public TablesRequester(SharedPreferences preferences, String[] tables, double latitude, double longitude, int km)
	{
		this.executor = ExecutorSingleton.getInstance();
		comingMoviesListeners = new HashSet<TablesListener>();
		showtimesListeners = new LinkedHashSet<TablesListener>();
		citiesListeners = new HashSet<TablesListener>();
		progressListeners = new HashSet<ProgressListener>();
		completionListeners = new HashSet<TablesRequesterListener>();

		JSONObject requestBody = buildRequestBody(preferences, tables);

		try
		{
			// Throws JSONException, rethrown below as RuntimeException, when tables lacks j1. This
			// constructor therefore needs j1 to be requested.
			JSONObject j1 = requestBody.getJSONObject("message").getJSONObject("tablas").getJSONObject("j1");

			// For latitude 1.5, longitude 2.5 and km 10 this gives j1
			// {"coordenadas":{"longitud":2.5,"latitud":1.5,"distancia":10}}.
			JSONObject coordenadas = new JSONObject();
			coordenadas.put("longitud", longitude);
			coordenadas.put("latitud", latitude);
			coordenadas.put("distancia", km);
			j1.put("coordenadas", coordenadas);
		}
		catch (JSONException e)
		{
			EasyTracker.getTracker().sendEvent("Errores", "TablesRequester.java TablesRequester(3) JSONException",
					AppLog.stackTraceOf(e), Long.valueOf(0L));
			throw new RuntimeException(AppLog.stackTraceOf(e));
		}

		createRequest(preferences, requestBody);
	}


	/**
	 * Constructor for optional and required complexes. Adds the respective ids under an {@code l1} entry of the
	 * {@code j1} table in the request.
	 * 
	 * @param tables
	 * @param optional
	 * @param required
	 */
	public TablesRequester(SharedPreferences preferences, String[] tables, Set<Long> optional, Set<Long> required)
	{
		this.executor = ExecutorSingleton.getInstance();
		comingMoviesListeners = new HashSet<TablesListener>();
		showtimesListeners = new LinkedHashSet<TablesListener>();
		citiesListeners = new HashSet<TablesListener>();
		progressListeners = new HashSet<ProgressListener>();
		completionListeners = new HashSet<TablesRequesterListener>();

		this.optionalComplexIds = optional;
		this.requiredComplexIds = required;

		JSONObject requestBody = buildRequestBody(preferences, tables);
		try
		{
			JSONObject j1 = requestBody.getJSONObject("message").getJSONObject("tablas").getJSONObject("j1");
			// Example: optional {7, 9} with an empty required set gives l1
			// {"complejos_opcionales":[{"id":7},{"id":9}]}. An empty set adds no key.
			JSONObject coomplejos = new JSONObject();
			// Passing null for either set makes putIdArray throw NullPointerException.
			putIdArray(coomplejos, "complejos_opcionales", optional);
			putIdArray(coomplejos, "complejos_obligatorios", required);
			j1.put("l1", coomplejos);
		}
		catch (JSONException e)
		{
			EasyTracker.getTracker().sendEvent("Errores", "TablesRequester.java TablesRequester(2) JSONException",
					AppLog.stackTraceOf(e), Long.valueOf(0L));
			throw new RuntimeException(AppLog.stackTraceOf(e));
		}

		createRequest(preferences, requestBody);
	}

	/**
	 * Writes one entry per table with its saved actualizacion_id, or -4 when none is saved or the
	 * name is unknown. Example: j1 and k1, with showtimes_update_id 12 and no cities id, give
	 * {"message":{"comando":"1","tablas":{"j1":{"actualizacion_id":12},"k1":{"actualizacion_id":-4}}}}.
	 */
	private JSONObject buildRequestBody(SharedPreferences preferences, String[] tables)
	{
		// Every constructor relies on this side effect that sets the tables field.
		this.tables = tables;

		JSONObject requestBody = new JSONObject();
		JSONObject message = new JSONObject();
		JSONObject jsonTables = new JSONObject();
		try
		{
			// A repeated name overwrites its earlier entry, but the tables field keeps the
			// duplicate.
			for (String table : tables)
			{
				JSONObject currentTable = new JSONObject();

				int acutalizacionId;
				if (table.contentEquals("j1"))
					acutalizacionId = preferences.getInt("showtimes_update_id", -4);
				else if (table.contentEquals("i1"))
					acutalizacionId = preferences.getInt("comming_movies_update_id", -4);
				else if (table.contentEquals("k1"))
					acutalizacionId = preferences.getInt("cities_update_id", -4);
				else if (table.contentEquals("l1"))
					acutalizacionId = preferences.getInt("theaters_update_id", -4); // TODO
																					// Deberia
																					// ser
																					// complejos?
				else
					acutalizacionId = -4;

				AppLog.log("TablesRequester", table + " ACTUALIZACION_ID " + acutalizacionId);
				currentTable.put("actualizacion_id", acutalizacionId);
				jsonTables.put(table, currentTable);
			}

			message.put("comando", "1");
			message.put("tablas", jsonTables);
			requestBody.put("message", message);
		}
		catch (JSONException e)
		{
			// The error is only logged and reported. The partly built body is still returned and
			// sent.
			EasyTracker.getTracker().sendEvent("Errores", "TablesRequester.java init() JSONException",
					AppLog.stackTraceOf(e), Long.valueOf(0L));
			AppLog.logError("TablesRequester", AppLog.stackTraceOf(e));
		}
		return requestBody;
	}

	/**
	 * Finishes creating the request
	 * 
	 * @param preferences
	 * @param requestBody
	 */
	private void createRequest(SharedPreferences preferences, JSONObject requestBody)
	{
		String host = preferences.getString("sp_host_domain", "www.cinema-host.example");
		httpRequest = new HttpPostRequester(null, host, "/cines/cliente_smartphone/v2/", null);
		httpRequest.addListener(this);
		// The body's bytes are captured here, so later changes to requestBody are not sent.
		httpRequest.setBody(ServerRequest.encryptMessage("TablesRequester", requestBody));

	}

	/**
	 * If already cancelled, this reports error -100. Otherwise progress listeners hear about
	 * connectivity when j1 is requested, and cancellation is checked again. Then either the
	 * request runs or error -2 is reported. Every branch that does not run the request ends in
	 * notifyCompletion.
	 */
	public void requestTables(Context context)
	{
		AppLog.log("TablesRequester", "requestTables: " + Arrays.toString(tables));
		if (!cancelled)
		{
			boolean hasConnection = RequestController.isNetworkAvailable(context);
			// Is requesting the j1 table, notify progress listeners
			for (String table : tables)
				if (table.contentEquals("j1"))
				{
					notifyProgress(hasConnection);
					break;
				}

			// Checked again because a progress listener or another thread may have cancelled in
			// the meantime.
			if (!cancelled)
			{
				if (hasConnection)
					executor.execute(httpRequest);
				else
				{
					AppLog.logWarning("TablesRequester", "No se detectó internet");
					onError(-2, "No se detectó conexión a Internet");
				}
			}
			else
			{
				notifyCancelled();
			}
		}
		else
		{
			AppLog.logWarning("TablesRequester", "Los requests han sido cancelados");
			// Cancellation seen before any work is reported as error -100, not through
			// onCancelled.
			onError(-100, "");
		}
	}

	/**
	 * Serves both as the HTTP listener's error callback and as the local error path for -1, -2 and
	 * -100. Only k1, j1 and i1 have listener sets, so l1 alone notifies nobody. A table listed
	 * twice notifies its set twice.
	 */
	@Override
	public void onError(int errorCode, String errorMessage)
	{
		for (String table : tables)
		{
			if (table.contentEquals("k1"))
				notifyCitiesError(errorCode, errorMessage);
			if (table.contentEquals("j1"))
				notifyShowtimesError(errorCode, errorMessage);
			if (table.contentEquals("i1"))
				notifyComingMoviesError(errorCode, errorMessage);
		}
		notifyCompletion();
	}

	/**
	 * Public so a caller can announce cancellation directly; like onError, it ends in
	 * notifyCompletion.
	 */
	public void notifyCancelled()
	{
		AppLog.logWarning("TablesRequester", "El request fue cancelado para tablas " + Arrays.toString(tables));
		for (String table : tables)
		{
			if (table.contentEquals("k1"))
				notifyCitiesCancelled();
			if (table.contentEquals("j1"))
				notifyShowtimesCancelled();
			if (table.contentEquals("i1"))
				notifyComingMoviesCancelled();
		}
		notifyCompletion();
	}

	/**
	 * Checks cancelled before reading and twice before parsing. Each set gets the whole response
	 * object, chosen by which keys the response holds rather than by which tables were requested.
	 */
	@Override
	public void onStream(InputStream responseBody)
	{
		AppLog.log("TablesRequester", "onResponseOK tables: " + Arrays.toString(tables));

		if (!cancelled)
		{
			// A null result from the gzip reader is reported as error -1.
			String jsonString = StreamParser.readGzipStream(responseBody);
			if (jsonString == null)
			{
				AppLog.logError("TablesRequester", "jsonString is null");
				onError(-1, "jsonString is null");
			}
			else
			{
				AppLog.log("TablesRequester", "JSON String length " + jsonString.length());

				if (!cancelled)
				{

					JSONTokener jsonTokener = new JSONTokener(jsonString);
					AppLog.log("TablesRequester", "JSONTokener created");

					JSONObject tablesJson;
					try
					{
						if (!cancelled)
						{
							// A top-level value that is not an object throws ClassCastException,
							// which is handled below as error -1.
							tablesJson = (JSONObject) jsonTokener.nextValue();
							AppLog.log("TablesRequester", "next value read");

							if (tablesJson.has("i1"))
								notifyComingMovies(tablesJson);
							else
								AppLog.log("TablesRequester", "No fue enviada tabla prox_estrenos");

							if (tablesJson.has("j1"))
								notifyShowtimes(tablesJson);
							else
								AppLog.log("TablesRequester", "No fueron enviadas tablas fechas ni horarios_peliculas");

							// With only one of k1 and l1 present, cities listeners get no callback
							// at all, not even an error.
							if (tablesJson.has("k1") && tablesJson.has("l1"))
								notifyCities(tablesJson);
							// onError and notifyCancelled notify completion themselves.
							notifyCompletion();
						}
						else
						{
							notifyCancelled();
						}
					}
					catch (JSONException e)
					{
						AppLog.logError("TablesRequester", "onResponseOK() " + AppLog.stackTraceOf(e));
						onError(-1, "JsonException");
						EasyTracker.getTracker().sendEvent("Errores", "TablesRequester.java onResponseOK() JSONException",
								AppLog.stackTraceOf(e), Long.valueOf(0L));
					}
					catch (ClassCastException e)
					{
						onError(-1, "ClassCastException");
						EasyTracker.getTracker().sendEvent("Errores", "TablesRequester.java onResponseOK() ClassCastException",
								AppLog.stackTraceOf(e), Long.valueOf(0L));
					}
				}
				else
				{
					notifyCancelled();
				}
			}
		}
		else
		{
			notifyCancelled();
		}
	}

	/**
	 * Null unless the complex-ids constructor was used.
	 */
	public Set<Long> getOptionalComplexIds()
	{
		return optionalComplexIds;
	}

	public Set<Long> getRequiredComplexIds()
	{
		return requiredComplexIds;
	}

	/**
	 * Returns the internal array itself; TablesRequestsTracker matches table names against it.
	 */
	public String[] getTables()
	{
		return tables;
	}

	/**
	 * Only sets the flag. Listeners hear about it at the next check in requestTables or onStream.
	 * Once onStream has passed its last check, cancelling changes nothing.
	 */
	public void cancel()
	{
		this.cancelled = true;
	}

	/**
	 * Adds key as an array of {"id": n} objects in the set's iteration order, and leaves json
	 * untouched when ids is empty. A JSONException is reported and rethrown unchecked, which
	 * aborts the constructor.
	 */
	private void putIdArray(JSONObject json, String key, Set<Long> ids)
	{
		try
		{
			if (ids.size() > 0)
			{
				JSONArray complejos = new JSONArray();
				for (long id : ids)
				{

					JSONObject complejo = new JSONObject();
					complejo.put("id", id);
					complejos.put(complejo);
				}
				json.put(key, complejos);
			}
		}
		catch (JSONException e)
		{
			EasyTracker.getTracker().sendEvent("Errores", "TablesRequester.java addTheaterIds() JSONException",
					AppLog.stackTraceOf(e), Long.valueOf(0L));
			throw new RuntimeException(e.getMessage());
		}
	}

	// ////////////Progress Listeners///////////////

	public void addProgressListener(ProgressListener listener)
	{
		progressListeners.add(listener);
	}

	private void notifyProgress(boolean hasConnection)
	{
		for (ProgressListener listener : progressListeners)
			listener.onProgress(hasConnection);
	}

	// ////////////Coming Movies Listeners////////////

	public void addComingMoviesListener(TablesListener listener)
	{
		comingMoviesListeners.add(listener);
	}

	public void removeComingMoviesListener(TablesListener listener)
	{
		comingMoviesListeners.remove(listener);
	}

	/**
	 * Passes the whole response, not just i1, so listeners pick out their own table.
	 */
	private void notifyComingMovies(JSONObject message)
	{
		for (TablesListener listener : comingMoviesListeners)
			listener.onData(message);
	}

	private void notifyComingMoviesError(int errorCode, String errorMessage)
	{
		for (TablesListener listener : comingMoviesListeners)
			listener.onError(errorCode, errorMessage);
	}

	private void notifyComingMoviesCancelled()
	{
		for (TablesListener listener : comingMoviesListeners)
			listener.onCancelled();
	}

	// ///////////Showtimes Listeners///////////

	public void addShowtimesListener(TablesListener listener)
	{
		showtimesListeners.add(listener);
	}

	public void removeShowtimesListener(TablesListener listener)
	{
		showtimesListeners.remove(listener);
	}

	/**
	 * Copies the set to an array first, so a listener may remove itself during the callback
	 * without a ConcurrentModificationException. It iterates from the end, so if A was added
	 * before B, B is called first.
	 */
	private void notifyShowtimes(JSONObject message)
	{
		final int length = showtimesListeners.size();
		TablesListener[] array = showtimesListeners.toArray(new TablesListener[length]);
		for (int i = length - 1; i >= 0; i--)
			array[i].onData(message);
	}

	private void notifyShowtimesError(int errorCode, String errorMessage)
	{
		final int length = showtimesListeners.size();
		TablesListener[] array = showtimesListeners.toArray(new TablesListener[length]);
		for (int i = length - 1; i >= 0; i--)
			array[i].onError(errorCode, errorMessage);
	}

	private void notifyShowtimesCancelled()
	{
		final int length = showtimesListeners.size();
		TablesListener[] array = showtimesListeners.toArray(new TablesListener[length]);
		for (int i = length - 1; i >= 0; i--)
			array[i].onCancelled();
	}

	// ////////////Cities Listener//////////////
	public void addCitiesListener(TablesListener listener)
	{
		citiesListeners.add(listener);
	}

	public void removeCitiesListener(TablesListener listener)
	{
		citiesListeners.remove(listener);
	}

	private void notifyCities(JSONObject message)
	{
		for (TablesListener listener : citiesListeners)
			listener.onData(message);
	}

	private void notifyCitiesError(int errorCode, String errorMessage)
	{
		for (TablesListener listener : citiesListeners)
			listener.onError(errorCode, errorMessage);
	}

	private void notifyCitiesCancelled()
	{
		for (TablesListener listener : citiesListeners)
			listener.onCancelled();
	}

	// ////////////Done Requests Listeners ///////////////
	public void addCompletionListener(TablesRequesterListener listener)
	{
		completionListeners.add(listener);
	}

	/**
	 * Passes this requester so TablesRequestsTracker can drop it from its list.
	 */
	private void notifyCompletion()
	{
		for (TablesRequesterListener listener : completionListeners)
			listener.onRequestFinished(this);
	}

}
