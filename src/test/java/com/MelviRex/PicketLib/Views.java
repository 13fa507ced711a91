package com.MelviRex.PicketLib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Test support for the screen tests: reads the screens' views as a user sees them and shares through their menu. */
public final class Views {
    private Views() {
    }

    /** The text the TextView shows. */
    public static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The text the TextView with the id under root shows. */
    public static String text(View root, int id) {
        return text(root.findViewById(id));
    }

    /** The first view of the type in the tree under v (v included), or null. */
    public static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v))
            return type.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null)
                    return t;
            }
        return null;
    }

    /** TestServer.waitUntil with room for a loaded machine (up to 45 s). */
    public static boolean await(BooleanSupplier condition) {
        return TestServer.waitUntil(condition) || TestServer.waitUntil(condition) || TestServer.waitUntil(condition);
    }

    /** Waits until the latest toast shows the string; fails if it does not. */
    public static void assertToast(Context context, int string) {
        String expected = context.getString(string);
        assertTrue("toast " + expected + ", got " + ShadowToast.getTextOfLatestToast(),
                TestServer.waitUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast())));
    }

    /** The showtimes list of a movie or theater screen (MovieAct, TheaterAct). */
    public static ListView showtimesList(Activity screen) {
        return (ListView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Showtimes list row at adapter position (the header excluded), as laid out on the screen. */
    public static View row(Activity screen, int position) {
        ListView list = showtimesList(screen);
        return list.getChildAt(position + 1 - list.getFirstVisiblePosition());
    }

    /** Showtimes list rows under the header: names (the nameId views), and each one's showtimes as "H:MM" only. */
    public static List<String> shown(Activity screen, int nameId) {
        List<String> out = new ArrayList<>();
        ListView list = showtimesList(screen);
        for (int i = 1; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            View name = row.findViewById(nameId);
            if (name != null) {
                out.add(text(name));
            } else {
                Matcher m = Pattern.compile("\\d{1,2}:\\d\\d").matcher(text(row.findViewById(ViewResourceIds.tvShowtimes)));
                StringBuilder times = new StringBuilder();
                while (m.find())
                    times.append(times.length() == 0 ? "" : " ").append(m.group());
                out.add(times.toString());
            }
        }
        return out;
    }

    /** The names of a name, showtimes, name, showtimes... list: its items at even positions. */
    public static List<String> names(List<String> shown) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < shown.size(); i += 2)
            names.add(shown.get(i));
        return names;
    }

    /** The minute of the day now. */
    public static int minuteOfDay() {
        Calendar now = Calendar.getInstance();
        return now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
    }

    /** The name, showtimes pairs of shows with only the showtimes at or after the given minute of the day. */
    public static List<String> startingFrom(String[] shows, int minute) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < shows.length; i += 2) {
            StringBuilder left = new StringBuilder();
            for (String t : shows[i + 1].split(" ")) {
                String[] hm = t.split(":");
                if (Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1]) >= minute)
                    left.append(left.length() == 0 ? "" : " ").append(t);
            }
            if (left.length() > 0) {
                out.add(shows[i]);
                out.add(left.toString());
            }
        }
        return out;
    }

    /** Makes a chat app (com.example.chat.Send) the one app that takes shared text; call it before the screen opens. */
    public static void addChatApp() {
        addShareApp("com.example.chat", "com.example.chat.Send", null);
    }

    /** Adds the activity (label may be null) to the apps that take shared text; call it before the screen opens. */
    public static void addShareApp(String packageName, String activity, String label) {
        ResolveInfo app = new ResolveInfo();
        app.nonLocalizedLabel = label;
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = packageName;
        app.activityInfo.name = activity;
        app.activityInfo.applicationInfo = new ApplicationInfo();
        app.activityInfo.applicationInfo.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), app);
    }

    /** The receivers of the type that are registered for the app's local broadcasts. */
    public static <T extends BroadcastReceiver> List<T> localReceivers(Class<T> type) throws ReflectiveOperationException {
        Field receivers = LocalBroadcastManager.class.getDeclaredField("mReceivers");
        receivers.setAccessible(true);
        List<T> out = new ArrayList<>();
        for (Object receiver : ((Map<?, ?>) receivers.get(LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()))).keySet())
            if (type.isInstance(receiver))
                out.add(type.cast(receiver));
        return out;
    }

    /** Picks the chat app in the screen's share menu; returns the text sent to it. */
    public static String shareToChatApp(Activity screen) {
        Menu menu = shadowOf(screen).getOptionsMenu();
        MenuItem share = menu.findItem(ViewResourceIds.menu_share_id);
        ShareShowtimesProvider provider = (ShareShowtimesProvider) share.getActionProvider();
        assertTrue(await(() -> provider.mListApps.size() == 1));
        menu.performIdentifierAction(ViewResourceIds.menu_share_id, 0);
        share.getSubMenu().performIdentifierAction(0, 0);

        Intent sent = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.example.chat.Send", sent.getComponent().getClassName());
        return sent.getStringExtra(Intent.EXTRA_TEXT);
    }
}
