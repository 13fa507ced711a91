/*
 * Keeps one shared model that syncs theaters and showtimes with the server and reports progress to
 * views through listener sets. A sync starts on the caller's thread by setting SYNC_STARTED, and
 * the rest runs on the shared executor in SyncTheatersTask. That task downloads the cities and
 * theaters tables if they were never stored, then resolves a location: a coordinate passed in, a
 * recent last known fix, live updates subscribed on the handler thread, or a predefined one from
 * preferences. updateLocation then picks theaters by search mode and syncWithServer requests the
 * showtimes of the ones not yet updated. The latitude and longitude fields use -1000 as the
 * no-location marker, and locationRequestInProgress decides whether a live fix is accepted.
 */
package com.MelviRex.PicketLib.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.MelviRex.PicketLib.Maps.DistanceCalculator;
import com.MelviRex.PicketLib.StringResources;
import com.MelviRex.PicketLib.model.updater.ConstantTablesUpdater;
import com.MelviRex.PicketLib.model.updater.ShowtimesUpdater;
import com.MelviRex.PicketLib.model.updater.UpdateListener;
import com.MelviRex.PicketLib.model.updater.UpdaterBase;
import com.MelviRex.PicketLib.request.LatestVersionCodeRequest;
import com.MelviRex.PicketLib.request.ProgressListener;
import com.MelviRex.PicketLib.request.TablesRequester;
import com.MelviRex.PicketLib.request.TablesRequestsTracker;
import com.MelviRex.concurrent.ExecutorSingleton;
import com.MelviRex.log.AppLog;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The {@link CinemaModel} requests to the server cities, theaters, movies and showtimes, and provides
 * methods to search cinemas. It does not know anything about the {@link Activity}s and {@link Fragment}s.
 * It notifies the views when showtimes are available or the is an error requesting cities and theaters.
 */
public class CinemaModel implements LocationListener {
    /**
     * Log tag, also used by the package's helper observers and runnables.
     */
    static final String TAG = "Model";
    /**
     * volatile so that the double-checked locking in getInstance never hands out a partly built
     * model.
     */
    private static volatile CinemaModel instance;
    Context context;
    Handler handler;
    /**
     * locationReceived becomes true in updateLocation and false in onProviderDisabled.
     */
    boolean comingMoviesStored, locationReceived;
    /**
     * -1000 in both coordinates means no location. readTheaters and syncWithServer check for this
     * value before they use distances.
     */
    double latitude, longitude;
    /**
     * Default shared preferences: search distance, search mode, the constant tables flag, location
     * mode and the predefined coordinates.
     */
    SharedPreferences preferences;
    /**
     * Listener sets are plain HashSets, so adding a listener twice keeps one entry.
     */
    private Set<UpdateListener> commingMoviesObservers = new HashSet<UpdateListener>();
    private Set<UpdateListener> showtimeObservers = new HashSet<UpdateListener>();
    private Set<UpdateListener> cityObservers = new HashSet<UpdateListener>();
    private Set<UpdateListener> constantTableObservers = new HashSet<UpdateListener>();
    private Set<ProgressListener> gpsListeners = new HashSet<ProgressListener>();
    private Set<Callback> searchListeners = new HashSet<Callback>();
    private Set<ReadyListener> refreshListeners = new HashSet<ReadyListener>();
    private Set<StateListener> stateObservers = new HashSet<StateListener>();
    /**
     * Set true by GpsRequestRunnable just before subscribing to updates. onLocationChanged ignores
     * fixes while it is false, and every direct call to updateLocation clears it first, so a late
     * live fix cannot start a second request.
     */
    AtomicBoolean locationRequestInProgress = new AtomicBoolean(false);
    /**
     * Changed only through setState, which notifies stateObservers.
     */
    public ModelState state = ModelState.IDLE;
    /**
     * Added to showtimeObservers in the constructor, so showtime errors reach it.
     */
    private UpdateListener commingMoviesObserver = new CommingMoviesObserver(this);
    /**
     * Registered in the constructor as a constant table observer; its onError posts a runnable
     * that sets IDLE and shows a network error toast.
     */
    UpdateListener constantTableErrorObserver = new ConstantTableErrorObserver(this);
    /**
     * Registered as a search listener; notifySearchListeners makes it post the
     * IDLE_NO_GPS_NO_FAV_THEATERS state.
     */
    Callback noGpsNoFavObserver = new SearchModeObserver(this);
    /**
     * Every TablesRequester is tracked here, so cancelRequest and reset can reach requests in
     * flight.
     */
    TablesRequestsTracker requestManager;


    /**
     * Keeps the application context so the long-lived model holds no shorter-lived context. It
     * wires the internal observers before any sync starts. handler stays null here; both factories
     * set it right after construction.
     */
    private CinemaModel(Context context) {
        AppLog.debug(TAG, "*********************  CREANDO MODELO ******************************");
        this.context = context.getApplicationContext();
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        requestManager = new TablesRequestsTracker();
        ShowtimesObserver observer = new ShowtimesObserver(this);
        addCityObserver(observer);
        addRefreshListener(observer);
        addSearchListener(noGpsNoFavObserver);
        addConstantTableObserver(constantTableErrorObserver);
        addShowtimesObserver(commingMoviesObserver);
    }

    /**
     * Once an instance exists, the context and handler passed to later calls are ignored.
     */
    public static CinemaModel getInstance(Context context, Handler handler) {
        // First check (no locking)
        if (instance == null) {
            // Lock for thread safety after first check
            synchronized (CinemaModel.class) {
                // Second check (with locking)
                if (instance == null) {
                    // The handler is set before the model is published to other threads.
                    CinemaModel model = new CinemaModel(context);
                    // Set before instance is assigned, so another thread that sees the instance
                    // also sees the handler.
                    model.handler = handler;
                    instance = model;
                }
            }
        }
        return instance;
    }

    /**
     * Always builds a fresh model and replaces the shared one without locking. Listeners added to
     * the earlier instance are not carried over.
     */
    public static CinemaModel createInstance(Context context, Handler handler) {
        CinemaModel model = new CinemaModel(context);
        model.handler = handler;
        instance = model;
        return model;
    }

    /**
     * Shuts down the shared executor and the request tracker, then empties every listener set,
     * including the internal observers added by the constructor. The instance itself stays
     * published.
     */
    public void reset() {
        ExecutorSingleton.getInstance().shutdown();
        requestManager.shutdown();
        commingMoviesObservers.clear();
        showtimeObservers.clear();
        cityObservers.clear();
        constantTableObservers.clear();
        gpsListeners.clear();
        searchListeners.clear();
        refreshListeners.clear();
        stateObservers.clear();
    }

    /**
     * Send requests to download the list of cinema chains and  cities and theaters. It executes in a background task
     *
     * @param clearUpdatedTheaters clean existing updated theater ids in the database
     */
    public void syncWithServerFirstTime(boolean clearUpdatedTheaters) {
        // -1000 in both coordinates tells SyncTheatersTask that no location was given, so it
        // resolves one from the location mode.
        syncWithServerFirstTimeAt(clearUpdatedTheaters, -1000, -1000);
    }

    public void syncWithServerFirstTimeAt(boolean clearUpdatedTheaters, double latitude, double longitude) {
        AppLog.debug(TAG, "syncWithServerFirstTime() clearUpdatedTheaters " + clearUpdatedTheaters);
        // Set on the caller's thread before the task is queued, so observers see the sync start at
        // once.
        setState(ModelState.SYNC_STARTED);
        ExecutorSingleton.getInstance().execute(new SyncTheatersTask(this, clearUpdatedTheaters, latitude, longitude));
    }

    /**
     * Uses the most accurate last known fix that is under 90 seconds old. For example, a network
     * fix 30 s old with 40 m accuracy and a GPS fix 60 s old with 10 m accuracy give the GPS fix;
     * a 120 s old fix is skipped whatever its accuracy. If none qualifies, live updates are
     * subscribed on the handler thread.
     */
    final void useLastKnownLocation() {
        // Get the location manager
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Pick the most accurate location of the last 90 seconds
        float bestAccuracy = Float.MAX_VALUE;
        Location bestLocation = null;
        long minTime = System.currentTimeMillis() - 90 * 1000;
        for (String provider : locationManager.getAllProviders()) {
            Location loc = locationManager.getLastKnownLocation(provider);
            if (loc != null) {
                float accuracy = loc.getAccuracy();
                long time = loc.getTime();
                // Both tests are strict, so among fixes of equal accuracy the first provider
                // listed wins.
                if (time > minTime && accuracy < bestAccuracy) {
                    AppLog.debug(TAG, "minTime=" + minTime + " time=" + time);
                    bestLocation = loc;
                    bestAccuracy = accuracy;
                }
            }
        }

        if (bestLocation != null) {
            AppLog.debug(TAG, "Using best location...  accuracy=" + bestLocation.getAccuracy() + " time=" + (System.currentTimeMillis() - bestLocation.getTime()));
            // Cleared before using the fix, so a live update still pending is ignored by
            // onLocationChanged.
            locationRequestInProgress.set(false);
            updateLocation(bestLocation.getLatitude(), bestLocation.getLongitude());
        } else {
            // Try to find a new recent location
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                AppLog.debug(TAG, "Network provider is enabled");
                // Posted so that requestLocationUpdates runs on the handler's thread, which has
                // the Looper that delivers the callbacks to this model.
                handler.post(new GpsRequestRunnable(this, locationManager));
            } else {
                AppLog.debug(TAG, "Network provider is disabled");
                // Without the network provider no update is subscribed; the runnable treats it as
                // a disabled provider.
                handler.post(new NetworkDisabledRunnable(this, locationManager));
            }
        }
    }


    /**
     * Splits the keys of favTheaters into theaters already marked actualizado=1 and ones that
     * still need showtimes, then requests the showtimes for both groups. It mutates favTheaters,
     * because removing from its keySet view removes map entries. Example: keys {1,2,3} and updated
     * ids {2,5} in the database give updated {2} and needing update {1,3}; the map keeps 1 and 3,
     * and the method returns 2.
     */
    private int syncWithServer(Map<Long, Double> favTheaters) {
        AppLog.debug(TAG, "syncWithServer() ****************************************");
        // Changing the state to DOWNLOADING_SHOWTIMES notifies the state observers.
        setState(ModelState.DOWNLOADING_SHOWTIMES);

        Set<Long> updatedTheaters = new HashSet<Long>();
        final MoviesDatabase db = MoviesDatabase.getInstance(context);
        if (db != null) {
            try {
                String selection = String.format("%s=1", "actualizado");
                Cursor c = db.query("complejos", new String[]{"id"}, selection, null);
                if (c.moveToFirst()) {
                    do {
                        updatedTheaters.add(c.getLong(0));
                    } while (c.moveToNext());
                }
                c.close();

                // Distances are stored only when a location is known; without one, the map values
                // are the -1 placeholders from readTheaters. The whole map is written here, before
                // it is shrunk below.
                if (latitude != -1000 && longitude != -1000) {
                    db.updateTheatersDistance(favTheaters);
                    AppLog.debug(TAG, "Actualizando la distancia de " + favTheaters.size() + " cines");
                } else {
                    AppLog.debug(TAG, "requestFavTheatersInfo() mLatitud=" + latitude + " y mLongitud=" + longitude);
                }
            } finally {
                // Each getInstance call here is paired with a release in finally, even if the
                // query throws.
                db.release();
            }
        }


        // keySet is a live view, so the removeAll below also removes entries from favTheaters.
        Set<Long> theatersNeedUpdate = favTheaters.keySet();
        // Keeps only updated theaters that are in the requested map; ids updated earlier but not
        // asked for now are dropped.
        updatedTheaters.retainAll(theatersNeedUpdate); //remove all the elements not contained in theatersNeedUpdate
        theatersNeedUpdate.removeAll(updatedTheaters); //remove all the elements contained in updatedTheaters


        String[] tables = new String[]{"j1"};
        TablesRequester req = new TablesRequester(preferences, tables, updatedTheaters, theatersNeedUpdate);
        requestManager.trackRequest(req);
        req.addProgressListener(new NetworkStateListener(this));
        UpdaterBase updater = new ShowtimesUpdater(context, req);
        updater.addListener(new ComingMoviesObserver(this, updater));
        req.addShowtimesListener(updater);
        req.addShowtimesListener(new ShowtimesRequestCallback(this, req));
        req.requestTables(context);
        // Counted after the removal, so it is only the theaters that still need updating.
        return theatersNeedUpdate.size();
    }

    /**
     * The flag is cleared before unsubscribing, so a fix that arrives in between is ignored.
     */
    public void stopLocationUpdates() {
        locationRequestInProgress.set(false);
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        locationManager.removeUpdates(this);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        AppLog.debug(TAG, "onStatusChanged: " + provider + " status:" + status);
    }

    @Override
    public void onProviderEnabled(String provider) {
        AppLog.debug(TAG, "onProviderEnabled: " + provider);
    }

    /**
     * Decides what to do when location can't be had. If the cities and theaters tables were never
     * stored, it only sets DOWNLOADING_CITIES_THEATERS. Otherwise mode 2, or no favorites at all,
     * ends in the IDLE_NO_GPS_NO_FAV_THEATERS state; mode 0 with favorites falls back to the
     * favorites' showtimes and shows a toast; mode 1 does nothing more here, since
     * SyncTheatersTask already requested its favorites.
     */
    @Override
    public void onProviderDisabled(String provider) {
        locationReceived = false;

        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Removes every update registered with this listener, so the other provider cannot deliver
        // a fix afterwards.
        locationManager.removeUpdates(this);

        AppLog.debug(TAG, "onProviderDisabled: " + provider);
        if (areConstantTablesUpdated()) {
            int searchMode = getSearchMode();
            AppLog.debug(TAG, "SEARCH MODE " + searchMode);
            if (searchMode == 2) {
                notifySearchListeners();
            } else {
                // Stays -1 when the database is unavailable; -1 is not 0, so it takes the branch
                // for having favorites.
                int favTheatersCount = -1;
                MoviesDatabase db = MoviesDatabase.getInstance(context);
                if (db != null) {
                    try {
                        favTheatersCount = db.countFavoriteComplejos();
                    } finally {
                        db.release();
                    }
                }
                AppLog.debug(TAG, "favTheatersCount " + favTheatersCount);
                if (favTheatersCount == 0) {
                    notifySearchListeners();
                } else {
                    if (searchMode == 0) {
                        String msg = context.getString(StringResources.locationNotEnabledToast);
                        // Searches favorites only, because there is no location for nearby
                        // theaters.
                        requestFavTheaters();
                        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                    }
                }
            }
        } else {
            setState(ModelState.DOWNLOADING_CITIES_THEATERS);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        AppLog.debug(TAG, "onLocationChanged() provider: " + location.getProvider() + " mLocationRequestInProgress " + locationRequestInProgress);
        if (locationRequestInProgress.get()) {
            stopLocationUpdates();
            updateLocation(location.getLatitude(), location.getLongitude());
        }
    }

    /**
     * Find the theaters near (latitude, longitude) within the search distance
     *
     * @param latitude  center latitude
     * @param longitude center longitude
     * @return a map with the theaters near the location and their distance (-1 if distance is
     * undefined)
     */
    Map<Long, Double> findTheatersNear(double latitude, double longitude) {
        Map<Long, Double> theaterDistance;

        // Read from preferences, with 10 as the default.
        int searchDistance = getSearchDistance();
        AppLog.debug(TAG, "(" + latitude + ", " + longitude + ")  distance=" + searchDistance);
        DistanceCalculator util = new DistanceCalculator();
        // abs keeps the minimum at or below the maximum whatever sign the calculator returns.
        double deltaLatitude = Math.abs(util.latitudeDelta(searchDistance));
        double deltaLongitude = Math.abs(util.longitudeDelta(latitude, searchDistance));
        double maxLatitude = latitude + deltaLatitude;
        double minLatitude = latitude - deltaLatitude;
        double maxLongitude = longitude + deltaLongitude;
        double minLongitude = longitude - deltaLongitude;

        final MoviesDatabase db = MoviesDatabase.getInstance(context);
        if (db != null) {
            Cursor cursor = null;
            try {
                cursor = db.getNearbyComplejos(minLongitude, maxLongitude, minLatitude, maxLatitude);
                theaterDistance = readTheaters(cursor);
                for (Iterator<Map.Entry<Long, Double>> iterator = theaterDistance.entrySet().iterator(); iterator.hasNext(); ) {
                    Map.Entry<Long, Double> entry = iterator.next();
                    double distance = entry.getValue();
                    // With no location every distance is -1, so no entry is removed and all
                    // theaters inside the box are kept.
                    if (distance > searchDistance) {
                        iterator.remove();
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                db.release();
            }
        } else {
            // An unavailable database gives an empty map, which callers treat as no theaters.
            theaterDistance = new HashMap<Long, Double>();
        }

        return theaterDistance;
    }

    /**
     * Maps each row's _id to its distance from the model's location, or to -1 when the model has
     * the -1000 marker. The cursor must have _id, longitud and latitud columns, or
     * getColumnIndexOrThrow throws. A repeated id keeps the last row's distance. The caller owns
     * the cursor and closes it.
     */
    private Map<Long, Double> readTheaters(Cursor cursor) {
        Map<Long, Double> favTheaters = new HashMap<Long, Double>();
        if (cursor.moveToFirst()) {
            int idColumn = cursor.getColumnIndexOrThrow("_id");
            int longitudeColumn = cursor.getColumnIndexOrThrow("longitud");
            int latitudeColumn = cursor.getColumnIndexOrThrow("latitud");
            // Checked once for the whole cursor, against the model's fields.
            boolean hasLocation = (latitude != -1000 && longitude != -1000);
            DistanceCalculator util = new DistanceCalculator();
            do {
                double distance;
                if (hasLocation) {
                    // These locals shadow the fields; the model's location is read through this
                    // below.
                    double latitude = cursor.getDouble(latitudeColumn);
                    double longitude = cursor.getDouble(longitudeColumn);
                    // The calculator is passed longitude before latitude for both points.
                    distance = util.distance(this.longitude, this.latitude, longitude, latitude);
                    favTheaters.put(cursor.getLong(idColumn), distance);
                } else {
                    favTheaters.put(cursor.getLong(idColumn), -1D);
                }
            } while (cursor.moveToNext());
        } else {
            // An empty cursor gives an empty map, not null.
            AppLog.warn(TAG, "getTheatersDistance() no theaters in cursor");
        }
        return favTheaters;
    }

    /**
     * Stores the location, then takes one of two paths. If the cities and theaters tables were
     * never stored, it requests showtimes by coordinates and search radius. Otherwise it picks
     * theaters by search mode: 2 nearby only, 0 favorites plus nearby, 1 favorites only, where it
     * just refreshes their stored distances. No theaters at all reports city error -300.
     */
    void updateLocation(Double latitude, Double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        locationReceived = true;
        boolean constantTablesUpdated = areConstantTablesUpdated();
        AppLog.debug(TAG, "areConstantTablesUpdated=" + constantTablesUpdated);


        // Without the stored theater table there are no local theaters to pick from, so the server
        // filters by the coordinates instead.
        if (!constantTablesUpdated) {
            setState(ModelState.DOWNLOADING_SHOWTIMES);
            int distance = getSearchDistance();
            String[] tables = new String[]{"j1"};
            TablesRequester req = new TablesRequester(preferences, tables, this.latitude, this.longitude, distance);
            requestManager.trackRequest(req);
            req.addProgressListener(new NetworkStateListener(this));
            UpdaterBase updater = new ShowtimesUpdater(context, req);
            updater.addListener(new ComingMoviesObserver(this, updater));
            req.addShowtimesListener(updater);
            req.addShowtimesListener(new ShowtimesRequestCallback(this, req));
            req.requestTables(context);
        } else {
            final MoviesDatabase db = MoviesDatabase.getInstance(context);
            // A missing or closed database ends the call with no error reported.
            if (db != null && db.isOpen()) {
                int theaters = 0;
                int searchMode = getSearchMode();
                try {
                    if (searchMode == 2) {
                        int[] fav = requestCloseTheaters();
                        // Mandatory plus optional is the number of theaters selected.
                        theaters = fav[0] + fav[1];
                    } else if (searchMode == 0) {
                        int[] fav = requestFavCloseTheaters();
                        theaters = fav[0] + fav[1];
                    } else if (searchMode == 1) {
                        Cursor cursor = db.getFavoriteComplejos();
                        try {
                            if (cursor != null) {
                                theaters = cursor.getCount();
                                if (theaters > 0) {
                                    Map<Long, Double> distancia = readTheaters(cursor);
                                    // Mode 1 only writes distances here and requests nothing.
                                    db.updateTheatersDistance(distancia);
                                } else {
                                    AppLog.warn(TAG, "No favirte theaters in cursor");
                                }
                            } else {
                                AppLog.error(TAG, "cursor is null");
                            }
                        } finally {
                            if (cursor != null) {
                                cursor.close();
                            }
                        }

                    }
                    // Also reached for a search mode other than 0, 1 or 2, since theaters stays 0.
                    if (theaters == 0) {
                        notifyCityError(-300, "No hay complejos configurados para hacer la búsqueda");
                    }
                } finally {
                    db.release();
                }
            }
        }
    }

    /**
     * Returns {theaters still needing showtimes, theaters already updated}. Nearby theaters are
     * merged into the favorites with putAll, so a favorite that is also nearby is counted once.
     * Example: 3 favorites and 4 nearby, one of them a favorite, give 6 theaters; if 2 are already
     * updated, syncWithServer returns 4 and the result is {4, 2}.
     */
    public int[] requestFavCloseTheaters() {
        AppLog.debug(TAG, "requestFavCloseTheatersInfo()");
        int mandatoryTheater = 0;
        int existingFavorites = 0;
        final MoviesDatabase db = MoviesDatabase.getInstance(context);
        if (db != null && db.isOpen()) {
            Cursor cursor = null;
            try {
                cursor = db.getFavoriteComplejos();
                if (cursor != null) {
                    Map<Long, Double> favTheaters = readTheaters(cursor);
                    favTheaters.putAll(findTheatersNear(latitude, longitude));
                    // The size must be taken before syncWithServer, which removes the updated
                    // theaters from this map.
                    existingFavorites = favTheaters.size();
                    // Nothing is requested when there are no theaters; both counts stay 0.
                    if (existingFavorites > 0) {
                        mandatoryTheater = this.syncWithServer(favTheaters);
                    }
                }
            } finally {
                db.release();
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        // The already updated theaters: those syncWithServer removed from the map.
        int optionalTheaters = existingFavorites > 0 ? existingFavorites - mandatoryTheater : 0;
        AppLog.debug(TAG, "requestFavCloseTheatersInfo() mandatoryTheaters= " + mandatoryTheater + " optionalTheaters= "
                + optionalTheaters);

        return new int[]{mandatoryTheater, optionalTheaters};
    }

    /**
     * Request the showtime information of the theaters near the last updated location.
     */
    public int[] requestCloseTheaters() {
        // Same as requestFavCloseTheaters but with nearby theaters only; the result is {needing
        // showtimes, already updated}.
        AppLog.debug(TAG, "requestCloseTheatersInfo()");
        Map<Long, Double> favTheaters = this.findTheatersNear(this.latitude, this.longitude);

        // Counted before syncWithServer shrinks the map, so that optionalTheaters equals the
        // theaters already updated.
        int existingFavorites = favTheaters.size();
        int mandatoryTheaters = 0;

        if (existingFavorites > 0) {
            mandatoryTheaters = this.syncWithServer(favTheaters);
        }
        int optionalTheaters = existingFavorites > 0 ? existingFavorites - mandatoryTheaters : 0;
        AppLog.debug(TAG, "requestCloseTheatersInfo() mandatoryTheaters= " + mandatoryTheaters + " optionalTheaters= "
                + optionalTheaters);

        return new int[]{mandatoryTheaters, optionalTheaters};
    }

    /**
     * Requests the showtimes of theaters marked favorito=1. id is aliased to _id so readTheaters
     * finds its column. Distances use whatever coordinates the model holds at call time. The
     * result has the same {needing showtimes, already updated} form as the other request methods.
     */
    public int[] requestFavTheaters() {
        AppLog.debug(TAG, "requestFavTheatersInfo()");
        int existingFavorites = 0;
        int mandatoryTheaters = 0;
        final MoviesDatabase db = MoviesDatabase.getInstance(context);
        if (db != null && db.isOpen()) {
            Cursor cursor = null;
            try {
                cursor = db.query("complejos", new String[]{"id as _id",
                                "latitud", "longitud"},
                        String.format("%s=1", "favorito"), null);
                if (cursor != null) {
                    Map<Long, Double> favTheaters = readTheaters(cursor);
                    existingFavorites = favTheaters.size();
                    if (existingFavorites > 0) {
                        mandatoryTheaters = this.syncWithServer(favTheaters);
                    }
                }
            } finally {
                db.release();
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        int optionalTheaters = existingFavorites > 0 ? existingFavorites - mandatoryTheaters : 0;
        AppLog.debug(TAG, "requestFavTheatersInfo() mandatoryTheaters= " + mandatoryTheaters + " optionalTheaters= "
                + optionalTheaters);

        return new int[]{mandatoryTheaters, optionalTheaters};
    }

    /**
     * Defaults to 10 when never set.
     */
    public int getSearchDistance() {
        return preferences.getInt("distance", 10);
    }

    /**
     * False until the cities and theaters tables have been stored; it chooses between requesting
     * them and using them locally.
     */
    public boolean areConstantTablesUpdated() {
        return preferences.getBoolean("cities_theaters_updated", false);
    }

    /**
     * 0 favorites plus nearby, 1 favorites only, 2 nearby only, as used by updateLocation;
     * defaults to 0.
     */
    public int getSearchMode() {
        return preferences.getInt("search_mode", 0);
    }

    /**
     * Requests the cities and theaters tables. ConstantTablesUpdater listens for the cities
     * response, and its observer gets the update.
     */
    final void requestCitiesAndTheaters() {
        String[] tables = new String[]{  //tables to request
                "k1",
                "l1"
        };
        TablesRequester req = new TablesRequester(preferences, tables);
        requestManager.trackRequest(req);
        UpdaterBase updater = new ConstantTablesUpdater(context, req, false);
        updater.addListener(new ConstantTablesObserver(this, updater));
        req.addCitiesListener(updater);
        req.requestTables(context);
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public ModelState getState() {
        return state;
    }

    /**
     * Cancels the tracked request for moviesTable.
     */
    public void cancelRequest(String moviesTable) {
        // Delegates to the tracker, which looks the request up by table name.
        requestManager.cancelTable(moviesTable);
    }

    /**
     * The request is built with the model's application context, while the context passed in goes
     * to the notifier.
     */
    public void checkForAppUpdate(Context context) {
        LatestVersionCodeRequest request = new LatestVersionCodeRequest(this.context);
        request.addListener(new AppUpdateNotifier(this, request, context));
        request.send();
    }

    /**
     * Iterates over a copy, so a listener may remove itself during its callback.
     */
    void notifyGpsListeners(boolean start) {
        Iterator<ProgressListener> iterator = new HashSet<ProgressListener>(gpsListeners).iterator();
        while (iterator.hasNext()) {
            iterator.next().onProgress(start);
        }
    }

    public void addCommingMoviesObserver(UpdateListener observer) {
        commingMoviesObservers.add(observer);
    }

    public void removeCommingMoviesObserver(UpdateListener observer) {
        commingMoviesObservers.remove(observer);
    }

    /**
     * Called on the executor once coming movies are stored, while views add and remove observers on
     * the main thread, so it iterates over a copy.
     */
    final void notifyCommingMoviesObservers() {
        for (UpdateListener observer : new HashSet<UpdateListener>(commingMoviesObservers)) {
            observer.onUpdated();
        }
    }

    public void addShowtimesObserver(UpdateListener observer) {
        showtimeObservers.add(observer);
    }

    public void removeShowtimesObserver(UpdateListener observer) {
        showtimeObservers.remove(observer);
    }

    /**
     * Iterates the live set, so an observer must not add or remove showtime observers from inside
     * onUpdated or onError.
     */
    final void notifyShowtimeObservers() {
        Iterator<UpdateListener> iterator = showtimeObservers.iterator();
        while (iterator.hasNext()) {
            iterator.next().onUpdated();
        }
    }

    void notifyShowtimeError(int errorType, String errorMessage) {
        Iterator<UpdateListener> iterator = showtimeObservers.iterator();
        while (iterator.hasNext()) {
            iterator.next().onError(errorType, errorMessage);
        }
    }

    public void addCityObserver(UpdateListener observer) {
        cityObservers.add(observer);
    }

    public void removeCityObserver(UpdateListener observer) {
        cityObservers.remove(observer);
    }

    /**
     * Like notifyShowtimeObservers, this walks the live set.
     */
    final void notifyCityObservers() {
        for (UpdateListener observer : cityObservers) {
            observer.onUpdated();
        }
    }

    void notifyCityError(int errorType, String errorMessage) {
        Iterator<UpdateListener> iterator = cityObservers.iterator();
        while (iterator.hasNext()) {
            iterator.next().onError(errorType, errorMessage);
        }
    }

    public void addSearchListener(Callback listener) {
        searchListeners.add(listener);
    }

    /**
     * Also used when a search can't run for lack of location and favorites; the internal
     * SearchModeObserver is one of the listeners.
     */
    final void notifySearchListeners() {
        for (Callback listener : searchListeners) {
            listener.onComplete();
        }
    }

    public void addRefreshListener(ReadyListener listener) {
        refreshListeners.add(listener);
    }

    public void removeRefreshListener(ReadyListener listener) {
        refreshListeners.remove(listener);
    }

    final void notifyRefreshListeners() {
        for (ReadyListener listener : refreshListeners) {
            listener.onReady();
        }
    }

    public void addConstantTableObserver(UpdateListener observer) {
        constantTableObservers.add(observer);
    }

    final void notifyConstantTableError(int errorType, String errorMessage) {
        for (UpdateListener observer : constantTableObservers) {
            observer.onError(errorType, errorMessage);
        }
    }

    /**
     * Notify the listeners that the state has changed. If {@code state} is the same as the
     * current state, it does not notify.
     *
     * @param state the new state
     */
    void setState(ModelState state) {
        // Logged on every call, even when the state does not change.
        AppLog.debug(TAG, "setState() " + state.name() + "   observers=" + stateObservers.size());
        // Comparing first means setting the same state twice notifies observers only once.
        if(this.state != state) {
            this.state = state;
            for (StateListener observer : stateObservers) {
                observer.onStateChanged(state);
            }
        }
    }

    public void addStateObserver(StateListener observer) {
        stateObservers.add(observer);
        // A new observer gets the current state right away, so it needs no separate getState call.
        observer.onStateChanged(state); //notify now
    }

    public void removeStateObserver(StateListener observer) {
        stateObservers.remove(observer);
    }
}
