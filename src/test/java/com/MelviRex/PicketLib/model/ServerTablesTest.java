/*
 * Sends the tables and app-info requests to the server started in setUp, with the updaters wired
 * to them, and checks what ends up in MoviesDatabase and the preferences. run() hangs an
 * UpdateListener on the updater, starts requestTables and waits until onUpdated or onError has
 * recorded a string, so the tests compare plain strings such as "updated" or "error -1 …". Two
 * tests point "sp_host_domain" at a one-off HttpServer from TestServer.answering to see how an
 * empty body is handled, and each stops that server in finally. Every MoviesDatabase.getInstance
 * is paired with release() in finally.
 */
package com.MelviRex.PicketLib.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;

import com.MelviRex.PicketLib.TestServer;
import com.MelviRex.PicketLib.model.updater.ConstantTablesUpdater;
import com.MelviRex.PicketLib.model.updater.ShowtimesUpdater;
import com.MelviRex.PicketLib.model.updater.UpdateListener;
import com.MelviRex.PicketLib.model.updater.UpdaterBase;
import com.MelviRex.PicketLib.request.LatestVersionCodeRequest;
import com.MelviRex.PicketLib.request.RequestListener;
import com.MelviRex.PicketLib.request.TablesRequester;
import com.sun.net.httpserver.HttpServer;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The tables and app-info requests against the backend replacement, wired as CinemaModel wires
 * them.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerTablesTest {
    /**
     * Both fields are set again by setUp before each test.
     */
    private Context context;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        TestServer.start(context);
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Test
    public void coordinatesBringShowtimesOfNearbyTheatersOnly() {
        // Stores the theaters, 101 and 105 among them, that the distances and showtimes below
        // refer to.
        assertEquals("updated", requestCitiesAndTheaters());
        // Both theaters pass the local distance filter, so only the server's choice tells them apart.
        prefs.edit().putInt("distance", 20).commit();
        MoviesDatabase db = MoviesDatabase.getInstance(context);
        try {
            Map<Long, Double> distances = new HashMap<Long, Double>();
            distances.put(101L, 1.4);
            distances.put(105L, 13.9);
            // Writes the per-theater distances straight into the database, so the outcome does not
            // depend on any device location.
            db.updateTheatersDistance(distances);

            // As CinemaModel.updateLocation: showtimes within 10 km of the point.
            TablesRequester req = new TablesRequester(prefs, new String[]{"j1"}, 19.4270, -99.1677, 10);
            UpdaterBase updater = new ShowtimesUpdater(context, req);
            // The updater must be registered as the showtimes listener before run() starts the
            // request; otherwise no answer reaches it and no result is recorded.
            req.addShowtimesListener(updater);
            assertEquals("updated", run(req, updater));

            // Looks up movie 502's showtimes for tomorrow, formatted as yyyy-MM-dd. On the 31st of
            // a month, Calendar rolls over to the 1st of the next month.
            Calendar tomorrow = Calendar.getInstance();
            tomorrow.add(Calendar.DAY_OF_MONTH, 1);
            Set<Long> theaters = new HashSet<Long>();
            Cursor cursor = db.getMovieShowtimes(502, new SimpleDateFormat("yyyy-MM-dd").format(tomorrow.getTime()));
            // The theater ids go into a set, so a theater with several showtimes is counted once.
            while (cursor.moveToNext())
                theaters.add(cursor.getLong(cursor.getColumnIndexOrThrow("complejo_id")));
            cursor.close();
            // 101, at 1.4 km, is within the request's 10 km. 105, at 13.9 km, is outside it, even
            // though the local 20 km setting would have kept it.
            assertTrue(theaters.contains(101L));
            assertFalse(theaters.contains(105L));
            // The request's plaintext (with the location) is sent encrypted and never logged.
            for (ShadowLog.LogItem item : ShadowLog.getLogs())
                assertFalse(item.msg, item.msg.contains("\"tablas\""));
        } finally {
            db.release();
        }
    }

    @Test
    public void citiesAndTheatersAreStoredOnceThenLeftAsTheyAre() throws Exception {
        // The first answer stores 2 cities and 6 theaters.
        assertEquals("updated", requestCitiesAndTheaters());
        MoviesDatabase db = MoviesDatabase.getInstance(context);
        try {
            assertEquals(2, count(db, "ciudades"));
            assertEquals(6, count(db, "complejos"));
            // The update id is remembered here so it can be compared after the second request.
            int theatersUpdateId = prefs.getInt("theaters_update_id", -4);

            // Sent with the stored ids, the answer must not bring the tables again.
            db.deleteComplejos(new JSONArray().put(105));
            // Because 105 was deleted locally, a fresh download would show up: the theater count
            // would be back to 6.
            assertEquals("updated", requestCitiesAndTheaters());
            assertEquals(5, count(db, "complejos"));
            // An unchanged update id shows that the second answer stored no new version of the
            // theater table.
            assertEquals(theatersUpdateId, prefs.getInt("theaters_update_id", -4));
        } finally {
            db.release();
        }
    }

    @Test
    public void cleanupAfterShowtimesDeletesReleasedMoviesWithNoShowtimesLeft() throws Exception {
        MoviesDatabase db = MoviesDatabase.getInstance(context);
        try {
            // Movie 1 is released and shown only in the past, 2 is coming, 3 is released and shown ahead.
            db.insertPeliculas(new JSONArray("[[1,'A','','','','','',90,'','2000-01-01',0,0],"
                    + "[2,'B','','','','','',90,'','2999-01-01',0,0],[3,'C','','','','','',90,'','2000-01-01',0,0]]"),
                    null, null, new HashMap<Long, String>());
            // Property row 11 belongs to movie 1 and row 13 to movie 3; movie 2 has no property
            // row.
            db.insertPeliculaPropiedades(new JSONArray("[[11,1,0,0,0,'',0,0,0,0,0,0,0,0],[13,3,0,0,0,'',0,0,0,0,0,0,0,0]]"));
            // Showtime 21 is at theater 101 on 2000-01-01 and 23 on 2999-01-01. Link 31 joins 21
            // to property 11 (movie 1), and link 33 joins 23 to property 13 (movie 3). So movie 1
            // has only a past showtime and movie 3 has a future one.
            db.insertHorarios(new JSONArray("[[21,101,'2000-01-01'],[23,101,'2999-01-01']]"),
                    new JSONArray("[[31,21,11],[33,23,13]]"), new JSONArray("[[31,[[600,'']]],[33,[[600,'']]]]"));

            // As ShowtimesUpdater runs it after each showtimes answer.
            db.deleteUnusedMovies();
            Set<Long> movies = new HashSet<Long>();
            Cursor cursor = db.query("peliculas", new String[]{"id"}, null, null);
            while (cursor.moveToNext())
                movies.add(cursor.getLong(0));
            cursor.close();
            // Movie 1 is deleted. Movie 2 stays even with no showtimes, and movie 3 stays because
            // of its future showtime.
            assertEquals(new HashSet<Long>(Arrays.asList(2L, 3L)), movies);
        } finally {
            db.release();
        }
    }

    @Test
    public void successWithoutBodyEndsTheRequestWithAnError() throws Exception {
        // Port 0 lets the system choose a free port, which is read back through
        // getAddress().getPort().
        HttpServer server = TestServer.answering("127.0.0.1", 0, 204, "");
        try {
            // Points the following request at this server; commit() makes sure the change is
            // written before the request is built.
            prefs.edit().putString("sp_host_domain", "127.0.0.1:" + server.getAddress().getPort()).commit();
            // A 204 answer has a success status but no body, and it ends the request with error -1
            // "jsonString is null" instead of "updated".
            assertEquals("error -1 jsonString is null", requestCitiesAndTheaters());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void emptyAppInfoBodyIsReportedAsFailure() throws Exception {
        // The status is 200 this time, with an empty body.
        HttpServer server = TestServer.answering("127.0.0.1", 0, 200, "");
        try {
            prefs.edit().putString("sp_host_domain", "127.0.0.1:" + server.getAddress().getPort()).commit();
            // As CinemaModel's update check.
            final AtomicReference<String> result = new AtomicReference<String>();
            LatestVersionCodeRequest request = new LatestVersionCodeRequest(context);
            // A success is kept together with its data, so an unexpected success shows what it
            // carried in the failing assertion.
            request.addListener(new RequestListener() {
                @Override
                public void onSuccess(Object data) {
                    result.set("success " + data);
                }

                @Override
                public void onFailure(Object data) {
                    result.set("failure");
                }
            });
            request.send();
            TestServer.waitUntil(() -> result.get() != null);
            // An empty 200 body must reach onFailure, not onSuccess with empty data.
            assertEquals("failure", result.get());
        } finally {
            server.stop(0);
        }
    }

    /** As CinemaModel.requestCitiesAndTheaters. */
    private String requestCitiesAndTheaters() {
        // This constructor is given no coordinates, unlike the showtimes request in the first
        // test.
        TablesRequester req = new TablesRequester(prefs, new String[]{"k1", "l1"});
        UpdaterBase updater = new ConstantTablesUpdater(context, req, false);
        // Cities and theaters are answered through the cities listener, where showtimes use
        // addShowtimesListener.
        req.addCitiesListener(updater);
        return run(req, updater);
    }

    /**
     * Returns "updated" or "error <status> <message>", whichever callback fires.
     */
    private String run(TablesRequester req, UpdaterBase updater) {
        final AtomicReference<String> result = new AtomicReference<String>();
        updater.addListener(new UpdateListener() {
            @Override
            public void onUpdated() {
                result.set("updated");
            }

            @Override
            public void onError(int statusCode, String error) {
                result.set("error " + statusCode + " " + error);
            }
        });
        // The request starts only after the listener is attached, so even a fast answer is
        // recorded.
        req.requestTables(context);
        TestServer.waitUntil(() -> result.get() != null);
        return result.get();
    }

    /**
     * Counts a table's rows by querying its id column, and closes the cursor before returning.
     */
    private static int count(MoviesDatabase db, String table) {
        Cursor cursor = db.query(table, new String[]{"id"}, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }
}
