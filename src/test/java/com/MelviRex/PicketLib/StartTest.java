/*
 * Checks the app's start and ActPager's three tabs end to end. It covers MainAct's licence refusal
 * and back handling, the sync dialog's messages, what each tab lists, and favourites kept across a
 * restart. It also covers the update notification, the location dialogs, and loads that end after
 * a rotation or after leaving. Most tests start through AppStart and poll with
 * TestServer.waitUntil, because the data arrives from background work. The helpers share one
 * pattern: select a ViewPager page, idle the main looper, then read fragments by tag and turn
 * views into text or pixels for the assertions.
 */
package com.MelviRex.PicketLib;

import static com.MelviRex.PicketLib.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.MelviRex.PicketLib.movies.MoviesGridFragment;
import com.MelviRex.PicketLib.movies.TheatersFragment;
import com.MelviRex.concurrent.ExecutorSingleton;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Issue 7: the start (splash, first sync) and the main screen's three tabs, from MainAct as a user
 * starts the app, against the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void licenceRefusedClosesSplashWithoutLaunch() {
        AppStart.newProcess();
        TestServer.start(app);
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        // Three seconds of main-looper time let the splash's posted work run, including the
        // licence answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertTrue(ShadowToast.showedToast(main.getString(StringResources.invalidLicense)));
        assertTrue(main.isFinishing());
        // No started activity means ActPager was never launched.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void backTwiceDuringSplashCancelsLaunch() {
        AppStart.newProcess();
        TestServer.start(app);
        // Not setup(): visible() would run the main looper, where the licence refusal is already posted.
        MainAct main = Robolectric.buildActivity(MainAct.class).create().start().resume().get();
        main.onBackPressed();
        // One back press alone does not finish the splash; the second does.
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        // Work posted before the second back must not launch ActPager once the splash is
        // finishing.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void syncDialogShowsStatesAndCloses() {
        ActPager pager = AppStart.start().get();
        shadowOf(pager).clickMenuItem(ViewResourceIds.menu_refresh);
        // Run the main looper one task at a time, noting each text the dialog shows.
        List<String> texts = new ArrayList<>();
        boolean shown = false;
        // A wall-clock limit of 15 s; single tasks are run so a text shown only briefly is still
        // seen.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            DialogFragment sync = (DialogFragment) pager.getSupportFragmentManager().findFragmentByTag("SyncDialog");
            if (sync != null && sync.getDialog() != null && sync.getDialog().isShowing()) {
                shown = true;
                String text = text(sync.getDialog().findViewById(ViewResourceIds.tvMessage));
                // Only changes are recorded, so a text set again and again counts once.
                if (texts.isEmpty() || !texts.get(texts.size() - 1).equals(text))
                    texts.add(text);
            } else if (shown && AppStart.idle()) {
                break;
            }
            // A short sleep gives background threads time to post their next task.
            sleep(2);
        }
        assertTrue("dialog closed", shown && AppStart.idle());
        // Only the last three recorded texts are compared, in order, so any earlier texts are
        // allowed.
        assertEquals(Arrays.asList(app.getString(StringResources.locatingTheaters),
                app.getString(StringResources.downloadingMovies), app.getString(StringResources.displayingMovies)),
                texts.subList(texts.size() - 3, texts.size()));
    }

    @Test
    public void nowPlayingTabShowsServerMoviesWithPosters() {
        ActPager pager = AppStart.start().get();
        // Page 0 is the now-playing grid.
        GridView grid = (GridView) tab(pager, 0).getView();
        // The six movies of the theaters near by; the server draws movie 502's poster in #5B2C83.
        assertTrue(TestServer.waitUntil(() -> grid.getCount() == 6
                && posterColour(grid, "Galaxia rota") == Color.parseColor("#5B2C83")));
    }

    @Test
    public void comingTabShowsComingMoviesWithReleaseDates() {
        ActPager pager = AppStart.start().get();
        ListView list = ((ListFragment) tab(pager, 1)).getListView();
        // Two coming movies; row 0 must be the first of them.
        assertTrue(TestServer.waitUntil(() -> list.getAdapter().getCount() == 2));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("El jardín de invierno", text(row, ViewResourceIds.tvNombre));
        assertEquals(View.VISIBLE, row.findViewById(ViewResourceIds.tvFechaEstreno).getVisibility());
        // The release date reads as a capitalised month word and a four-digit year.
        assertTrue(text(row, ViewResourceIds.tvFechaEstreno).matches("\\p{Lu}\\p{Ll}+ \\d{4}"));
    }

    @Test
    public void theatersTabShowsNearbyTheatersWithDistances() {
        ActPager pager = AppStart.start().get();
        ListView list = theaters(pager);
        // No favourites yet; nearby: the four seed theaters within 10 km (Perisur, 13.9 km, is not).
        assertTrue(TestServer.waitUntil(() -> rows(list).size() == 6));
        List<String> rows = rows(list);
        // The two section titles come first, favourites then nearby.
        assertEquals(Arrays.asList("Cines favoritos", "Cines cercanos"), rows.subList(0, 2));
        assertTrue(rows.toString(), rows.contains("Cinépolis Diana (0.58km)"));
        // Each theater row ends with its distance in km, with or without decimals, as in
        // "(0.58km)".
        for (String row : rows.subList(2, 6))
            assertTrue(row, row.matches(".+ \\(\\d+(\\.\\d+)?km\\)"));
    }

    @Test
    public void favouritesPickedInCityPickerStayAfterRestart() {
        ActivityController<ActPager> controller = AppStart.start();
        ListView list = addFavourite(controller.get(), "Cinemex Perisur");
        // Index 1 puts the new favourite right after the favourites title, before the nearby
        // section.
        assertTrue(TestServer.waitUntil(() -> rows(list).indexOf("Cinemex Perisur (13.87km)") == 1));

        controller.get().onBackPressed();
        // Two back presses leave ActPager as a user does; the controller then tears it down, and a
        // new start must still list the favourite.
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        ListView again = theaters(AppStart.start().get());
        assertTrue(TestServer.waitUntil(() -> rows(again).indexOf("Cinemex Perisur (13.87km)") == 1));
    }

    @Test
    public void removeActionTakesFavouriteOff() {
        ListView list = addFavourite(AppStart.start().get(), "Cinemex Perisur");
        assertTrue(TestServer.waitUntil(() -> rows(list).get(1).startsWith("Cinemex Perisur")));
        // The custom action icon on a favourite's row removes it.
        list.getAdapter().getView(1, null, list).findViewById(ViewResourceIds.ivCustomAction).performClick();
        // With no favourite left, row 1 is the nearby title again.
        assertTrue(TestServer.waitUntil(() -> rows(list).get(1).equals("Cines cercanos")));
    }

    @Test
    public void updateNotificationPostedForNewerServerVersion() {
        AppStart.start();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted after the version check, so the test polls for it.
        assertTrue(TestServer.waitUntil(() -> shadowOf(nm).getNotification(ViewResourceIds.updateNotificationId) != null));
        assertEquals(app.getString(StringResources.updateAvailableTitle),
                shadowOf(shadowOf(nm).getNotification(ViewResourceIds.updateNotificationId)).getContentTitle());
    }

    @Test
    public void noLocationAndNoFavouritesShowsEnableLocationDialog() {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // With the network provider off and no favourites, the app has no way to place the user.
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        ActPager pager = AppStart.splash().get();
        assertTrue(TestServer.waitUntil(() -> dialog(pager, "EnableLocationDialog") != null));
        assertEquals(app.getString(StringResources.enableLocationDialogTitle),
                text(dialog(pager, "EnableLocationDialog").getWindow().getDecorView(), ViewResourceIds.tvDialogTitle));
    }

    @Test
    public void locationFarFromTheatersShowsNoTheatersDialog() {
        // Coordinates far from every seeded theater, so no theater falls inside the radius.
        ActPager pager = AppStart.start(40.4168, -3.7038).get();
        assertTrue(TestServer.waitUntil(() -> dialog(pager, "NoCloseTheatersDialog") != null));
        assertEquals(app.getString(StringResources.noTheatersFoundTitle),
                text(dialog(pager, "NoCloseTheatersDialog").getWindow().getDecorView(), ViewResourceIds.tvDialogTitle));
    }

    @Test
    public void recreatedMainScreenListensForUpdatesOnce() throws Exception {
        ActivityController<ActPager> controller = AppStart.start();
        controller.recreate();
        List<PagerUpdateReceiver> receivers = Views.localReceivers(PagerUpdateReceiver.class);
        // After recreate exactly one PagerUpdateReceiver is registered, and it refers to the new
        // ActPager.
        assertEquals(1, receivers.size());
        assertSame(controller.get(), receivers.get(0).pager);
    }

    @Test
    public void moviesLoadEndingAfterRotationLeavesOldGridEmpty() {
        ActivityController<ActPager> controller = AppStart.start();
        MoviesGridFragment movies = (MoviesGridFragment) tab(controller.get(), 0);
        // The adapter of the grid from before the rotation, kept so it can be checked afterwards.
        CursorAdapter posters = (CursorAdapter) ((GridView) movies.getView()).getAdapter();
        // Starts a reload whose result comes back only after the recreate.
        movies.onUpdated();
        controller.recreate();
        // Lets the reload finish and post its result before the check.
        AppStart.waitForBackgroundWork();
        shadowOf(Looper.getMainLooper()).idle();
        // The old grid's fragment is gone: nothing would close a cursor handed to its adapter now.
        assertNull(posters.getCursor());
    }

    @Test
    public void theatersReloadEndingAfterRotationLeavesOldListEmpty() {
        ActivityController<ActPager> controller = AppStart.start();
        ListView list = theaters(controller.get());
        assertTrue(TestServer.waitUntil(() -> rows(list).size() == 6));
        // The adapter of the list from before the rotation, kept so it can be checked afterwards.
        ListAdapter sections = list.getAdapter();
        ((TheatersFragment) tab(controller.get(), 2)).onDataChanged();
        controller.recreate();
        AppStart.waitForBackgroundWork();
        // Delivers whatever result the reload posted.
        shadowOf(Looper.getMainLooper()).idle();
        // Only the two section titles: no theater cursor went to the old fragment's adapters.
        assertEquals(2, sections.getCount());
    }

    @Test
    public void theatersReloadAfterLeavingEndsWithoutError() throws InterruptedException {
        ActivityController<ActPager> controller = AppStart.start();
        TheatersFragment theaters = (TheatersFragment) tab(controller.get(), 2);
        controller.get().finish();
        // The fragment object is kept past destroy so a reload can be started from it afterwards.
        controller.pause().stop().destroy();
        // Leaving shut the app's executor down: the reload gets a new executor and a thread of its
        // own, which ends once that executor is shut down.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        List<Throwable> errors = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Exceptions from any thread are collected instead of going to the previous handler, which
        // finally restores.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> errors.add(e));
        try {
            theaters.onDataChanged();
            // Shutting this executor down lets its worker thread end once the reload task returns.
            ExecutorSingleton.instance.shutdown();
            // Joins every thread started since the snapshot, waiting up to 15 s for each.
            for (Thread thread : Thread.getAllStackTraces().keySet())
                if (!before.contains(thread))
                    thread.join(15000);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        // An empty list means the reload on the left screen threw nothing on any thread.
        assertEquals(List.of(), errors);
    }

    /** Theaters tab: header arrow, the city, the theater's check box, Save. Returns the tab's list. */
    private static ListView addFavourite(ActPager pager, String theater) {
        ListView list = theaters(pager);
        // More than two rows means theater rows have loaded besides the two section titles.
        assertTrue(TestServer.waitUntil(() -> rows(list).size() > 2));
        // Row 0 is the favourites title; its arrow opens the city picker.
        list.getAdapter().getView(0, null, list).findViewById(ViewResourceIds.ivHeader).performClick();
        assertTrue(TestServer.waitUntil(() -> dialog(pager, "CityPickerDialog") != null));
        ListView cities = dialog(pager, "CityPickerDialog").findViewById(android.R.id.list);
        // Picks the city at position 0, passing its adapter id as the item id.
        cities.performItemClick(cities.getAdapter().getView(0, null, cities), 0, cities.getAdapter().getItemId(0));
        assertTrue(TestServer.waitUntil(() -> dialog(pager, "TheaterPickerDialog") != null));
        Dialog picker = dialog(pager, "TheaterPickerDialog");
        ListView theaters = picker.findViewById(android.R.id.list);
        // Clicks every row whose title equals the name; a name that is missing leaves nothing
        // checked.
        for (int i = 0; i < theaters.getAdapter().getCount(); i++) {
            View row = theaters.getAdapter().getView(i, null, theaters);
            if (text(row, ViewResourceIds.tvTitle).equals(theater))
                row.performClick();
        }
        // Accept saves the checked theaters as favourites; the returned list then updates on its
        // own.
        picker.findViewById(ViewResourceIds.btnAccept).performClick();
        return list;
    }

    private static Fragment tab(ActPager pager, int position) {
        ((ViewPager) pager.findViewById(ViewResourceIds.pager)).setCurrentItem(position, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Finds the page by the tag FragmentPagerAdapter gives it, built from the pager's view id
        // and the position; null if that page was never created.
        return pager.getSupportFragmentManager().findFragmentByTag("android:switcher:" + ViewResourceIds.pager + ":" + position);
    }

    private static ListView theaters(ActPager pager) {
        // Page 2 is the theaters list fragment.
        return ((ListFragment) tab(pager, 2)).getListView();
    }

    /** The theaters list as text: section titles, and "name distance" rows. */
    private static List<String> rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            // A row with a tvHeader is a section title; any other row joins its name and distance
            // texts directly, as in "Cinépolis Diana (0.58km)".
            rows.add(row.findViewById(ViewResourceIds.tvHeader) != null ? text(row, ViewResourceIds.tvHeader)
                    : text(row, ViewResourceIds.tvText1) + text(row, ViewResourceIds.tvText2));
        }
        return rows;
    }

    /** The centre pixel of the poster of the grid cell with that title; 0 while there is none. */
    private static int posterColour(GridView grid, String title) {
        // Only laid-out children are searched, so a cell not yet on screen counts as missing.
        for (int i = 0; i < grid.getChildCount(); i++)
            if (text(grid.getChildAt(i), ViewResourceIds.tvPoster).equals(title))
                return centerPixel(grid.getChildAt(i).findViewById(ViewResourceIds.ivPoster));
        // 0 is transparent black, which never equals an opaque colour, so waitUntil keeps polling.
        return 0;
    }

    private static Dialog dialog(ActPager pager, String tag) {
        DialogFragment fragment = (DialogFragment) pager.getSupportFragmentManager().findFragmentByTag(tag);
        // Null unless the fragment exists, has a dialog, and that dialog is showing, so polling
        // waits for it to appear.
        return fragment == null || fragment.getDialog() == null || !fragment.getDialog().isShowing() ? null
                : fragment.getDialog();
    }

    private static int centerPixel(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Draws the view into a bitmap of its size and reads the middle pixel.
        return bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that catching the exception cleared.
            Thread.currentThread().interrupt();
        }
    }
}
