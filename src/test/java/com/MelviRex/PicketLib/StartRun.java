/*
 * Walks the app from MainAct's splash to ActPager's three tabs and the sync dialog, saving a PNG
 * of each screen under target/screens. It first stores a predefined location, starts TestServer,
 * lets the splash run, then builds ActPager directly with an intent from MainAct. save() idles the
 * main looper before each drawing, so layout and posted work are done when the view is drawn.
 */
package com.MelviRex.PicketLib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start run of the README (mvn -B test -Dtest=StartRun): MainAct's splash, then, behind the
 * licence check that refuses, ActPager against the server replacement, with a PNG of each screen
 * it reaches in target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun {

    @Test
    public void run() throws Exception {
        // Location mode 1 with AppStart's point means the start needs no location fix.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("location_mode", 1).putFloat("def_user_lat", (float) AppStart.LAT)
                .putFloat("def_user_lon", (float) AppStart.LON).commit();
        TestServer.start(RuntimeEnvironment.getApplication());
        Activity main = Robolectric.buildActivity(MainAct.class).setup().get();
        save(main.getWindow().getDecorView(), "1-splash");
        // The licence stand-in refuses and MainAct closes; the run goes on behind the check, starting
        // ActPager as MainLaunchRunnable does.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // The intent is built with MainAct as its context, as a launch from the splash would be.
        ActPager pager = Robolectric.buildActivity(ActPager.class, new Intent(main, ActPager.class)).setup().get();

        // Screens are saved only after the first sync has ended, so the tabs show data.
        TestServer.waitUntil(AppStart::idle);
        ViewPager viewPager = pager.findViewById(ViewResourceIds.pager);
        String[] tabs = { "2-now-playing", "3-coming", "4-theaters" };
        for (int i = 0; i < tabs.length; i++) {
            // false skips the scroll animation, so the page is in place when drawn.
            viewPager.setCurrentItem(i, false);
            save(pager.getWindow().getDecorView(), tabs[i]);
        }

        // Menu "refresh": a full resync with its progress dialog.
        shadowOf(pager).clickMenuItem(ViewResourceIds.menu_refresh);
        // Lets the dialog fragment commit, so it can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sync = ((DialogFragment) pager.getSupportFragmentManager().findFragmentByTag("SyncDialog")).getDialog();
        save(sync.getWindow().getDecorView(), "5-sync-dialog");
        // Waits for the refresh to end, so no sync work outlives the test.
        TestServer.waitUntil(AppStart::idle);
    }

    private static void save(View view, String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        // A bitmap of the view's laid-out size; drawing uses the native graphics mode set on the
        // class.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screens", name + ".png");
        // Creates target/screens on the first save; later calls find it already there.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
