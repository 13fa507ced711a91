/*
 * Drives the settings screen (ConfigAct) through its rows and dialogs, then checks three things:
 * what each row shows, what is stored in the default SharedPreferences, and how ActPager's
 * theaters tab reacts. Every test reaches settings through openSettings. That helper clicks
 * ActPager's preferences menu item, takes the for-result intent Robolectric recorded, and builds
 * ConfigAct from that same intent. So pagerController, pager, settingsRequest, configController
 * and config are filled together, and the helpers read them. The dialog helpers idle the main
 * looper before looking a fragment up by tag, because dialogs are shown through fragment
 * transactions that run later. leave() tears down only what a test built.
 */
package com.MelviRex.PicketLib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.MelviRex.PicketLib.Maps.ActMyLocation;
import com.MelviRex.PicketLib.login.SignInFragment;
import com.MelviRex.PicketLib.model.ModelState;
import com.MelviRex.PicketLib.model.MoviesDatabase;
import com.MelviRex.PicketLib.movies.TheatersFragment;
import com.facebook.Session;
import com.google.android.gms.maps.MapView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

/**
 * Settings (ConfigAct) jobs, each reached as a user does: the app's start, then ActPager's menu.
 * The map tests use a wide screen so that the seed point lies on the map stand-in's first view.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /** Near theater 106, in the second city, 465 km from the seed point. */
    private static final double FAR_LAT = 20.71, FAR_LON = -103.4118;

    private ActivityController<ActPager> pagerController;
    private ActPager pager;
    /**
     * The for-result request ActPager issued for settings; its intent and request code are reused
     * to hand ConfigAct's result back to ActPager.
     */
    private IntentForResult settingsRequest;
    private ActivityController<ConfigAct> configController;
    private ConfigAct config;
    /**
     * Default preferences of the test application; tests write location_mode before startup and
     * read back the values the dialogs store.
     */
    private SharedPreferences prefs;

    @Before
    public void newUser() {
        // Clears any Facebook session a prior test opened, so the Facebook row starts as not
        // signed in.
        Session.setActiveSession(null);
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Leaves the screens as a user does, so that the next test starts a new app. */
    @After
    public void leave() {
        // Null when a test failed before openSettings ran.
        if (configController != null)
            configController.pause().stop().destroy();
        if (pager != null) {
            // Finishing first makes the later destroy an exit, with isFinishing true, rather than
            // a configuration change.
            pager.finish();
            pagerController.pause().stop().destroy();
        }
    }

    @Test
    public void menuOpensSettingsShowingEachValue() {
        // With the start AppStart.start() gives, settings shows the predefined location mode, a 10
        // km radius, no favourites and both accounts signed out.
        openSettings(AppStart.start());
        assertEquals(ConfigAct.class.getName(), settingsRequest.intent.getComponent().getClassName());
        // ActPager starts settings with request code 1; the map tests deliver results back under
        // this same request.
        assertEquals(1, settingsRequest.requestCode);
        assertEquals("Ubicación predefinida", value(ViewResourceIds.getLocationFrom));
        assertEquals("Configurada", value(ViewResourceIds.predefinedLocation));
        assertEquals("No tienes cines favoritos.", value(ViewResourceIds.configFavoriteTheaters));
        assertEquals("10 km", value(ViewResourceIds.configDistance));
        assertEquals("Favoritos y cercanos", value(ViewResourceIds.configSearchMode));
        assertEquals("Sesión no iniciada", value(ViewResourceIds.picketLogin));
        assertEquals("Sesión no iniciada", value(ViewResourceIds.facebookLogin));
    }

    @Test
    @Config(qualifiers = "w800dp-h800dp")
    public void predefinedPointPickedOnMapResyncsThere() {
        // Wi-Fi & GPS with a fix in the second city: only theater 106 is near.
        prefs.edit().putInt("location_mode", 0).commit();
        // A fix stamped with the current time near FAR_LAT/FAR_LON, so the first sync lists
        // theater 106 alone.
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(FAR_LAT);
        fix.setLongitude(FAR_LON);
        fix.setTime(System.currentTimeMillis());
        networkLocation().simulateLocation(fix);
        pagerController = AppStart.splash();
        pager = pagerController.get();
        // Start-up work must settle first, so that the single-theater list is the baseline before
        // the location changes.
        assertTrue(TestServer.waitUntil(AppStart::idle));
        assertTrue(TestServer.waitUntil(() -> theatersTab(pager).equals(Arrays.asList(106L))));
        openSettings(pagerController);
        // ActPager is paused and stopped while settings is in front, and restarted only before it
        // takes the result.
        pagerController.pause().stop();

        config.findViewById(ViewResourceIds.getLocationFrom).performClick();
        // Option 1 of the location-source picker is the predefined point; picking it starts
        // ActMyLocation for a result.
        pickOption(1);
        IntentForResult map = shadowOf(config).getNextStartedActivityForResult();
        assertEquals(ActMyLocation.class.getName(), map.intent.getComponent().getClassName());
        // The map's result is fed to ConfigAct as if the map screen had just finished.
        shadowOf(config).receiveResult(map.intent, Activity.RESULT_OK, tapOnMap(map.intent));
        assertEquals("Configurada", value(ViewResourceIds.predefinedLocation));
        assertEquals(1, prefs.getInt("location_mode", 0));
        // The point is stored as floats, so it is compared to AppStart's seed point within 0.001
        // degree.
        assertEquals(AppStart.LAT, prefs.getFloat("def_user_lat", 0), 1e-3);
        assertEquals(AppStart.LON, prefs.getFloat("def_user_lon", 0), 1e-3);

        // Going back finishes settings with the picket_location_changed action, because the
        // location mode changed.
        config.onBackPressed();
        Intent result = shadowOf(config).getResultIntent();
        assertEquals("picket_location_changed", result.getAction());
        pagerController.restart();
        // The result reaches ActPager with the code and intent settings set, before resume,
        // matching Android's order of onActivityResult before onResume.
        shadowOf(pager).receiveResult(settingsRequest.intent, shadowOf(config).getResultCode(), result);
        pagerController.resume();
        // After the resync around the seed point, the four nearby theaters replace 106, in the
        // order the tab lists them.
        assertTrue(TestServer.waitUntil(() -> theatersTab(pager).equals(Arrays.asList(102L, 104L, 101L, 103L))));
    }

    @Test
    @Config(qualifiers = "w800dp-h800dp")
    public void syncDialogDefaultLocationLinkOpensMap() {
        // Wi-Fi & GPS with no fix yet: after the first start's tables, a refresh waits for it.
        prefs.edit().putInt("location_mode", 0).commit();
        // Enables the network provider but simulates no fix, so a refresh stays in
        // GETTING_LOCATION.
        networkLocation();
        pagerController = AppStart.splash();
        pager = pagerController.get();
        assertTrue(TestServer.waitUntil(AppStart::idle));
        shadowOf(pager).clickMenuItem(ViewResourceIds.menu_refresh);
        assertTrue(TestServer.waitUntil(() -> AppStart.model().getState() == ModelState.GETTING_LOCATION));
        // Seven seconds of main-looper time pass with no fix; by then the sync dialog must show
        // its default-location link.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        DialogFragment sync = dialog(pager, "SyncDialog");
        TextView link = (TextView) sync.getDialog().findViewById(ViewResourceIds.tvDefaultLocation);
        assertEquals(View.VISIBLE, link.getVisibility());
        ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);

        // The link starts ActMyLocation from ActPager itself, not from settings.
        IntentForResult map = shadowOf(pager).getNextStartedActivityForResult();
        assertEquals(ActMyLocation.class.getName(), map.intent.getComponent().getClassName());
        shadowOf(pager).receiveResult(map.intent, Activity.RESULT_OK, tapOnMap(map.intent));
        // Picking the seed point here resyncs to the same four theaters as the settings path.
        assertTrue(TestServer.waitUntil(() -> theatersTab(pager).equals(Arrays.asList(102L, 104L, 101L, 103L))));
    }

    @Test
    public void favouriteTheatersPickedByCityAreCountedOnTheRow() {
        openSettings(AppStart.start());
        config.findViewById(ViewResourceIds.configFavoriteTheaters).performClick();
        ListView cities = list(dialog(config, "CityPickerDialog"));
        // position() turns city id 1 into its list row, so the test does not depend on the order
        // of cities.
        int city = position(cities, 1);
        // The last argument of performItemClick is the row id, here the city id.
        cities.performItemClick(cities.getAdapter().getView(city, null, cities), city, 1);

        DialogFragment theaters = dialog(config, "TheaterPickerDialog");
        ListView rows = list(theaters);
        // Clicking the row of theater 102 checks it.
        rows.getAdapter().getView(position(rows, 102), null, rows).performClick();
        theaters.getDialog().findViewById(ViewResourceIds.btnAccept).performClick();
        // The count is shown only after Accept has saved and the settings row has refreshed, hence
        // the wait.
        assertTrue(TestServer.waitUntil(() -> value(ViewResourceIds.configFavoriteTheaters).equals("1 Cines favoritos")));
    }

    @Test
    public void twentySixthFavouriteIsRefused() throws Exception {
        openSettings(AppStart.start());
        // Twenty-five favourites in city 2 reach the limit before the picker opens, so the next
        // check is refused.
        seedFavourites(25);
        config.findViewById(ViewResourceIds.configFavoriteTheaters).performClick();
        ListView cities = list(dialog(config, "CityPickerDialog"));
        int city = position(cities, 1);
        cities.performItemClick(cities.getAdapter().getView(city, null, cities), city, 1);

        ListView rows = list(dialog(config, "TheaterPickerDialog"));
        // The row view is kept so its check box can be read after the click.
        View row = rows.getAdapter().getView(position(rows, 102), null, rows);
        row.performClick();
        assertEquals("Puedes elegir como máximo 25 cines", ShadowToast.getTextOfLatestToast());
        // The refused row stays unchecked.
        assertFalse(((CompoundButton) row.findViewById(ViewResourceIds.check1)).isChecked());
    }

    @Test
    public void distanceDialogStoresKmAndTheatersTabFollows() {
        openSettings(AppStart.start());
        config.findViewById(ViewResourceIds.configDistance).performClick();
        DialogFragment distance = dialog(config, "DistanceDialog");
        ((SeekBar) distance.getDialog().findViewById(ViewResourceIds.sbDistance)).setProgress(0);
        // With the bar at progress 0, the stored distance is 2, so the bar's progress is offset
        // from kilometres.
        distance.getDialog().findViewById(ViewResourceIds.btnAccept).performClick();

        // 10 is the default the row showed before.
        assertEquals(2, prefs.getInt("distance", 10));
        assertTrue(TestServer.waitUntil(() -> value(ViewResourceIds.configDistance).equals("2 km")));
        // With a 2 km radius, theater 103 drops out of the nearby four.
        assertTrue(TestServer.waitUntil(() -> theatersTab(pager).equals(Arrays.asList(102L, 104L, 101L))));
    }

    @Test
    public void searchModePickerStoresModeAndTheatersTabFollows() {
        openSettings(AppStart.start());
        // Baseline: the four nearby theaters under the default mode, favourites and nearby.
        assertTrue(TestServer.waitUntil(() -> theatersTab(pager).equals(Arrays.asList(102L, 104L, 101L, 103L))));
        config.findViewById(ViewResourceIds.configSearchMode).performClick();
        // Option 1 is favourites only.
        pickOption(1);

        assertEquals(1, prefs.getInt("search_mode", 0));
        assertTrue(TestServer.waitUntil(() -> value(ViewResourceIds.configSearchMode).equals("Cines favoritos")));
        // With no favourites stored, favourites-only mode leaves the tab with no theater rows;
        // theatersTab ignores the section titles.
        assertTrue(TestServer.waitUntil(() -> theatersTab(pager).isEmpty()));
    }

    @Test
    public void recreatedSettingsListenForUpdatesOnce() throws Exception {
        openSettings(AppStart.start());
        // recreate() destroys ConfigAct and builds a new instance, as a rotation does.
        configController.recreate();
        config = configController.get();
        List<ConfigUpdateReceiver> receivers = Views.localReceivers(ConfigUpdateReceiver.class);
        // Exactly one ConfigUpdateReceiver may stay registered, and it must refer to the new
        // activity, so the old instance has unregistered.
        assertEquals(1, receivers.size());
        assertSame(config, receivers.get(0).activity);
    }

    @Test
    public void locationModeChangedBeforeRotationResyncsOnBack() {
        openSettings(AppStart.start());
        config.findViewById(ViewResourceIds.getLocationFrom).performClick();
        // Option 0 changes the location mode away from the predefined one; that change must
        // survive recreate for back to report it.
        pickOption(0);
        configController.recreate();
        config = configController.get();
        config.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());
        assertEquals("picket_location_changed", shadowOf(config).getResultIntent().getAction());
    }

    @Test
    public void accountRowSignsInThroughDialogAndOutAgain() {
        openSettings(AppStart.start());
        config.findViewById(ViewResourceIds.picketLogin).performClick();
        DialogFragment signIn = dialog(config, "PicketLoginDialog");
        View page = null;
        // The sign-in page is one of the dialog's child fragments, found by type.
        for (Fragment f : signIn.getChildFragmentManager().getFragments())
            if (f instanceof SignInFragment)
                page = f.getView();
        ((TextView) page.findViewById(ViewResourceIds.etEmail)).setText("ana@correo.example");
        ((TextView) page.findViewById(ViewResourceIds.etPassword)).setText("ana12345");
        // Accept sends the typed email and password; the row switches once the sign-in answer
        // arrives.
        page.findViewById(ViewResourceIds.btnAccept).performClick();
        assertTrue(TestServer.waitUntil(() -> value(ViewResourceIds.picketLogin).equals("Sesión iniciada")));

        // A click while signed in signs out at once, without a dialog, and removes us_email from
        // the preferences.
        config.findViewById(ViewResourceIds.picketLogin).performClick();
        assertEquals("Sesión no iniciada", value(ViewResourceIds.picketLogin));
        assertEquals(null, prefs.getString("us_email", null));
    }

    @Test
    public void facebookRowSignsInAndOut() {
        openSettings(AppStart.start());
        // The first click signs in; the second click, below, signs out.
        config.findViewById(ViewResourceIds.facebookLogin).performClick();
        assertTrue(TestServer.waitUntil(() -> value(ViewResourceIds.facebookLogin).equals("Sesión iniciada")));
        config.findViewById(ViewResourceIds.facebookLogin).performClick();
        assertTrue(TestServer.waitUntil(() -> value(ViewResourceIds.facebookLogin).equals("Sesión no iniciada")));
        // After sign-out the active session still exists but is no longer open.
        assertFalse(Session.getActiveSession().isOpened());
    }

    /** Turns on the network location provider (off by default here) and returns its shadow. */
    private static ShadowLocationManager networkLocation() {
        ShadowLocationManager location = shadowOf((LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE));
        // Without an enabled provider no fix could be simulated or requested.
        location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        return location;
    }

    private void openSettings(ActivityController<ActPager> started) {
        pagerController = started;
        pager = started.get();
        shadowOf(pager).clickMenuItem(ViewResourceIds.menu_prefs);
        // Robolectric records the for-result start instead of launching it; this record is the
        // settings request.
        settingsRequest = shadowOf(pager).getNextStartedActivityForResult();
        // setup() runs create, start, post-create, resume and visible, as a launched activity
        // would.
        configController = Robolectric.buildActivity(ConfigAct.class, settingsRequest.intent).setup();
        config = configController.get();
    }

    private String value(int row) {
        // Each settings row shows its current value in its tvText2 child; row is the row's view
        // id.
        return ((TextView) config.findViewById(row).findViewById(ViewResourceIds.tvText2)).getText().toString();
    }

    private static DialogFragment dialog(android.support.v4.app.FragmentActivity activity, String tag) {
        // Running pending main-looper work first lets a just-shown dialog fragment be committed;
        // the lookup gives null if none has the tag.
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static ListView list(DialogFragment dialog) {
        // The dialog's own list, found by the platform's list id.
        return (ListView) dialog.getDialog().findViewById(android.R.id.list);
    }

    /** Taps the option at this position in the open option picker. */
    private void pickOption(int position) {
        // The same single-choice picker serves both location source and search mode.
        ListView options = list(dialog(config, "RadioListDialog"));
        // The position doubles as the row id here.
        options.performItemClick(options.getAdapter().getView(position, null, options), position, position);
    }

    /** The list position of the row whose id is given. */
    private static int position(ListView list, long id) {
        // Linear scan of the adapter's ids; an id that is missing fails the test with its value in
        // the message.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (list.getAdapter().getItemId(i) == id)
                return i;
        throw new AssertionError("no row " + id);
    }

    /**
     * Taps the seed point on the map screen built from the intent, by the map stand-in's
     * projection around its first camera (0, 0) at zoom 2, accepts, and returns the result.
     */
    private static Intent tapOnMap(Intent intent) {
        ActMyLocation map = Robolectric.buildActivity(ActMyLocation.class, intent).setup().get();
        MapView view = (MapView) map.findViewById(ViewResourceIds.map);
        // Pixels per degree at zoom 2. At zoom 0 the world is 256 dp wide and each zoom level
        // doubles it, so 256 × density × 4 px span 360°. At density 1 that is 1024 / 360 ≈ 2.84 px
        // per degree.
        float scale = (float) (256 * view.getResources().getDisplayMetrics().density * 4 / 360);
        // The camera centres (0, 0) in the view, so the seed point is offset from the centre by
        // degrees times scale.
        float x = view.getWidth() / 2f + (float) AppStart.LON * scale;
        // North is up while screen y grows downward, hence the minus.
        float y = view.getHeight() / 2f - (float) AppStart.LAT * scale;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and an up 80 ms apart at one spot make a tap, well inside the long-press timeout.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 80, MotionEvent.ACTION_UP, x, y, 0));
        map.findViewById(ViewResourceIds.btnAccept).performClick();
        // Accept must close the map screen with RESULT_OK and the picked point in its result
        // intent.
        assertTrue(map.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        return shadowOf(map).getResultIntent();
    }

    /** Shows the theaters tab and returns the ids of its theater rows in list order. */
    private static List<Long> theatersTab(ActPager pager) {
        ((ViewPager) pager.findViewById(ViewResourceIds.pager)).setCurrentItem(2);
        // Lets the pager create the tab's fragment and lets pending load results reach its
        // adapter.
        shadowOf(Looper.getMainLooper()).idle();
        List<Long> ids = new ArrayList<Long>();
        for (Fragment f : pager.getSupportFragmentManager().getFragments()) {
            // A fragment without an adapter yet adds nothing, so the list stays empty until
            // loading ends; callers poll through waitUntil.
            if (f instanceof TheatersFragment && ((TheatersFragment) f).getListAdapter() != null) {
                ListAdapter adapter = ((TheatersFragment) f).getListAdapter();
                for (int i = 0; i < adapter.getCount(); i++)
                    if (adapter.getItem(i) instanceof Cursor) {
                        Cursor row = (Cursor) adapter.getItem(i);
                        // Reads _id from the cursor the adapter has positioned on item i.
                        ids.add(row.getLong(row.getColumnIndexOrThrow("_id")));
                    }
            }
        }
        return ids;
    }

    /** Stores n favourite theaters in the second city. */
    private static void seedFavourites(int n) throws Exception {
        JSONArray rows = new JSONArray();
        List<Long> ids = new ArrayList<Long>();
        for (int i = 0; i < n; i++) {
            // Ids from 200 up, city 2 and the far coordinates, so the seeded theaters sit in the
            // second city, away from the seed point.
            rows.put(new JSONObject().put("id", 200 + i).put("empresa_id", 1).put("complejo_codigo", "F" + i)
                    .put("ciudad_id", 2).put("nombre", "Cine " + i).put("longitud", FAR_LON)
                    .put("latitud", FAR_LAT).put("telefono", "").put("direccion", ""));
            ids.add(200L + i);
        }
        MoviesDatabase db = MoviesDatabase.getInstance(RuntimeEnvironment.getApplication());
        try {
            db.insertOrReplaceComplejos(rows);
            // Marks all n seeded ids as favourites of city 2.
            db.updateFavoritos(2, ids);
        } finally {
            // release() runs even when building the JSON or writing to the database throws,
            // pairing the getInstance call.
            db.release();
        }
    }
}
