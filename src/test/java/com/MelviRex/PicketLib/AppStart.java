/*
 * Test harness that drives the real launch path under Robolectric. start() stores a location.
 * splash() resets process-wide state through newProcess(), starts TestServer and the launcher
 * activity, then builds ActPager. start() then keeps idling the main looper until the model
 * reports an idle state. The static started field carries the last ActPager from one test to the
 * next, so newProcess() can close it first. Background work is detected by scanning every other
 * thread's stack for app frames, and singletons are cleared by reflection on their static fields.
 */
package com.MelviRex.PicketLib;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import com.MelviRex.PicketLib.imagecache.ImageCacheManager;
import com.MelviRex.PicketLib.model.CinemaModel;
import com.MelviRex.PicketLib.model.ModelState;
import com.MelviRex.PicketLib.model.MoviesDatabase;
import com.MelviRex.concurrent.ExecutorSingleton;
import com.MelviRex.controller.RequestController;
import com.facebook.Session;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Test support: starts the app as a user does, from the launcher MainAct (whose licence check
 * refuses) and then ActPager behind the check, against the backend replacement (TestServer), with
 * the location given through the app's own preferences (location_mode 1, def_user_lat /
 * def_user_lon).
 */
public final class AppStart {
    /** A point within about 3 km of the seed theaters 101-104. */
    public static final double LAT = 19.4270, LON = -99.1677;
    /** The ActPager of the last start, left as the test left it. */
    private static ActivityController<ActPager> started;

    private AppStart() {
    }

    /** {@link #start(double, double)} at {@link #LAT}, {@link #LON}. */
    public static ActivityController<ActPager> start() {
        return start(LAT, LON);
    }

    /**
     * Sets the location prefs to (lat, lon), starts the server, runs MainAct through the 2 s
     * splash, builds ActPager as MainLaunchRunnable starts it and waits until the first sync has
     * ended (model state IDLE*). Returns the resumed ActPager controller.
     */
    public static ActivityController<ActPager> start(double lat, double lon) {
        Context context = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the values are stored before any screen reads them.
        // The float cast keeps about seven significant digits, under a metre of error at these
        // coordinates.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("location_mode", 1)
                .putFloat("def_user_lat", (float) lat).putFloat("def_user_lon", (float) lon).commit();
        ActivityController<ActPager> pager = splash();
        // The sync ends 500 ms after the showtimes arrive (a delayed post): move the clock on too.
        if (!TestServer.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return idle();
        }))
            throw new AssertionError("first sync did not end: " + model().getState());
        return pager;
    }

    /**
     * Starts the server, runs MainAct until its licence check refuses, starts ActPager as
     * MainLaunchRunnable does and returns its controller right away, without waiting for the sync
     * (location prefs as the caller left them).
     */
    public static ActivityController<ActPager> splash() {
        newProcess();
        TestServer.start(RuntimeEnvironment.getApplication());
        ActivityController<MainAct> main = Robolectric.buildActivity(MainAct.class).setup();
        // The first sync sets SYNC_STARTED on the executor; its idle end states need the main
        // looper, so waiting here (without idling it) makes the wait in start() race-free.
        long end = System.currentTimeMillis() + 5000;
        while (model().getState() == ModelState.IDLE && System.currentTimeMillis() < end)
            Thread.yield();
        // The licence check refuses and MainAct closes; the run goes on behind it with the intent
        // MainLaunchRunnable sends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // MainAct is taken through the rest of its lifecycle here because nothing else in the test
        // destroys it.
        main.pause().stop().destroy();
        // Stored before setup(), so the next newProcess() can close this screen even if setup or
        // the test fails afterwards.
        started = Robolectric.buildActivity(ActPager.class, new Intent(RuntimeEnvironment.getApplication(), ActPager.class));
        return started.setup();
    }

    /**
     * Closes an earlier start's ActPager, ends the app's background work (the executor's tasks, waited for up to
     * 15 s) and clears the app's process-wide singletons (database, model, executor, local
     * broadcasts, image caches, session cookie, Facebook session), as a new process would have
     * them. Robolectric keeps static state between tests, so a database, executor or receiver of
     * an earlier test would otherwise be reused. Called by splash(); call it yourself when starting
     * screens another way.
     */
    public static void newProcess() {
        // An earlier start's work ends while its screens and database are still there; then its
        // ActPager is left the way the app leaves it (model reset, database released).
        waitForBackgroundWork();
        // isDestroyed skips a screen that a test already closed. finish() followed by the
        // lifecycle calls mirrors the app leaving the screen.
        if (started != null && !started.get().isDestroyed()) {
            started.get().finish();
            started.pause().stop().destroy();
        }
        started = null;
        // The wait after the shutdown lets running tasks end before the database and model they
        // use are dropped below.
        if (ExecutorSingleton.instance != null)
            ExecutorSingleton.instance.shutdown();
        waitForBackgroundWork();
        // The field names must match the private statics of these classes; if a field is renamed,
        // setStatic throws IllegalStateException.
        setStatic(MoviesDatabase.class, "instance", null);
        setStatic(CinemaModel.class, "instance", null);
        setStatic(LocalBroadcastManager.class, "mInstance", null);
        // Set to a new empty synchronized map, not null, so the field still holds a usable map.
        setStatic(ImageCacheManager.class, "instances", Collections.synchronizedMap(new HashMap<String, ImageCacheManager>()));
        setStatic(RequestController.class, "sessionCookie", null);
        Session.setActiveSession(null);
    }

    /** Waits (up to 15 s) until no thread but the caller runs the app's code. */
    public static void waitForBackgroundWork() {
        long end = System.currentTimeMillis() + 15000;
        // Polls every 20 ms. After 15 s it returns even if app code is still running, and does not
        // fail.
        while (appCodeRunsInBackground() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag. Later sleeps then throw at once, so the loop spins
                // until no app thread is left or the deadline passes.
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * True when any other thread has a frame whose class name starts with com.MelviRex. Test
     * classes share that prefix, so a test's own helper threads count too.
     */
    private static boolean appCodeRunsInBackground() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet())
            if (thread.getKey() != Thread.currentThread())
                for (StackTraceElement frame : thread.getValue())
                    if (frame.getClassName().startsWith("com.MelviRex."))
                        return true;
        return false;
    }

    /**
     * getDeclaredField sees only fields declared on that class itself, not inherited ones. Any
     * reflection failure becomes an IllegalStateException.
     */
    private static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The shared model the running screens use. */
    public static CinemaModel model() {
        return CinemaModel.getInstance(RuntimeEnvironment.getApplication(), null);
    }

    /** True when the model is in one of its three idle states. */
    public static boolean idle() {
        // Reads the state once, so all three comparisons see the same value while other threads
        // change it.
        ModelState s = model().getState();
        return s == ModelState.IDLE || s == ModelState.IDLE_NO_CLOSE_THEATERS
                || s == ModelState.IDLE_NO_GPS_NO_FAV_THEATERS;
    }
}
