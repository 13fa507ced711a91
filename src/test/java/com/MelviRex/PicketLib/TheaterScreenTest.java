package com.MelviRex.PicketLib;

import static com.MelviRex.PicketLib.Views.addChatApp;
import static com.MelviRex.PicketLib.Views.addShareApp;
import static com.MelviRex.PicketLib.Views.await;
import static com.MelviRex.PicketLib.Views.minuteOfDay;
import static com.MelviRex.PicketLib.Views.names;
import static com.MelviRex.PicketLib.Views.row;
import static com.MelviRex.PicketLib.Views.shareToChatApp;
import static com.MelviRex.PicketLib.Views.startingFrom;
import static com.MelviRex.PicketLib.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.MelviRex.PicketLib.Maps.ActTheaterLocation;
import com.MelviRex.PicketLib.model.MoviesDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Theater screen jobs (issue 10), each started as a user starts it: the app from MainAct through
 * the first sync (AppStart), then a tap on a theater in ActPager's theaters tab. The seed data
 * shows five movies at Cinemex Reforma (101); "Carrera final" plays there only today and tomorrow,
 * "Los ratones detectives" only until the day after.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class TheaterScreenTest {
    /** Every movie and showtime at Cinemex Reforma, by name, as on the first two days. */
    private static final String[] SHOWS_101 = {
            "Carrera final", "22:30",
            "El último faro", "12:10 15:00 17:50 20:40",
            "Galaxia rota", "11:30 14:45 18:00 21:15",
            "La casa del eco", "16:20 19:00 21:40",
            "Los ratones detectives", "10:40 12:50 15:10"};

    private ActPager pager;
    private ActivityController<TheaterAct> controller;
    private TheaterAct theater;

    @Test
    public void theaterOpensWithNameAndTodaysMovies() {
        int before = minuteOfDay();
        open("Cinemex Reforma");
        int after = minuteOfDay();

        assertEquals("Cinemex Reforma", text(theater.findViewById(ViewResourceIds.tvHeader)));
        View today = dateCell(0);
        assertEquals(theater.getString(StringResources.today), text(today.findViewById(ViewResourceIds.tvDayName)));
        assertTrue(today.isSelected());
        assertTrue(shown().toString(), TestServer.waitUntil(
                () -> shown().equals(startingFrom(SHOWS_101, before)) || shown().equals(startingFrom(SHOWS_101, after))));
    }

    @Test
    public void anotherDateShowsThatDatesMovies() {
        open("Cinemex Reforma");

        pickDate(1, () -> shown().equals(List.of(SHOWS_101)));
        assertTrue(dateCell(1).isSelected());
        assertFalse(dateCell(0).isSelected());
        pickDate(3, () -> shown().size() == 6);
        assertEquals(List.of(SHOWS_101).subList(2, 8), shown());
    }

    @Test
    public void sortByTimeAndBackByName() {
        open("Cinemex Reforma");
        pickDate(1, () -> shown().equals(List.of(SHOWS_101)));

        theater.findViewById(ViewResourceIds.tvOrderByShowtime).performClick();
        assertTrue(TestServer.waitUntil(() -> names(shown()).equals(List.of("Los ratones detectives", "Galaxia rota",
                "El último faro", "La casa del eco", "Carrera final"))));
        assertEquals("10:40 12:50 15:10", shown().get(1));

        theater.findViewById(ViewResourceIds.tvOrderByCustom).performClick();
        assertTrue(TestServer.waitUntil(() -> shown().equals(List.of(SHOWS_101))));
    }

    @Test
    public void movieRowOpensMovieScreen() {
        open("Cinemex Reforma");
        pickDate(1, () -> shown().equals(List.of(SHOWS_101)));

        row(theater, 4).performClick();
        Intent next = shadowOf(theater).getNextStartedActivity();
        assertEquals(MovieAct.class.getName(), next.getComponent().getClassName());
        assertEquals(502L, next.getLongExtra("pelicula_id", -1));
        MovieAct movie = Robolectric.buildActivity(MovieAct.class, next).setup().get();
        assertEquals("Galaxia rota", text(movie.findViewById(ViewResourceIds.tvNombre)));
    }

    @Test
    public void locationOpensMapWithTheaterAndUser() {
        open("Cinemark Roma");

        theater.findViewById(ViewResourceIds.ivLocation).performClick();
        Intent next = shadowOf(theater).getNextStartedActivity();
        assertEquals(ActTheaterLocation.class.getName(), next.getComponent().getClassName());
        ActTheaterLocation map = Robolectric.buildActivity(ActTheaterLocation.class, next).setup().get();
        assertEquals("Cinemark Roma", text(map.findViewById(ViewResourceIds.tvName)));
        assertEquals("Av. Álvaro Obregón 121, Roma Norte", text(map.findViewById(ViewResourceIds.tvAddress)));

        // The map draws each marker as a dot with its title and snippet beside it.
        List<String> labels = new ArrayList<>();
        List<float[]> dots = new ArrayList<>();
        map.findViewById(ViewResourceIds.map).draw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                labels.add(text);
            }

            @Override
            public void drawCircle(float x, float y, float radius, Paint paint) {
                dots.add(new float[] { x, y });
            }
        });
        assertEquals(List.of("Cinemark Roma", map.getString(StringResources.phone) + ": 55 5564 7788",
                map.getString(StringResources.myLocation)), labels);
        // The user (19.4270, -99.1677) is north-west of the theater (19.4168, -99.1620).
        assertTrue(dots.get(1)[0] < dots.get(0)[0] && dots.get(1)[1] < dots.get(0)[1]);
    }

    @Test
    public void theaterWithoutCoordinatesShowsNotFound() {
        pager = AppStart.start().get();
        MoviesDatabase db = MoviesDatabase.getInstance(RuntimeEnvironment.getApplication());
        try {
            ContentValues noPlace = new ContentValues();
            noPlace.put("latitud", 0);
            noPlace.put("longitud", 0);
            db.updateRows("complejos", noPlace, "id=?", new String[] { "103" });
        } finally {
            db.release();
        }
        open("Lumiere Polanco");

        theater.findViewById(ViewResourceIds.ivLocation).performClick();
        assertNull(shadowOf(theater).getNextStartedActivity());
        assertEquals(theater.getString(StringResources.theaterLocationNotFound), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onlyTodaysDateIsLabelledToday() {
        pager = AppStart.start().get();
        // The theater's fourth date moves to a week before or after today, in the same month.
        SimpleDateFormat ymd = new SimpleDateFormat("yyyy-MM-dd");
        Calendar fourth = Calendar.getInstance();
        fourth.add(Calendar.DAY_OF_MONTH, 3);
        Calendar week = Calendar.getInstance();
        week.add(Calendar.DAY_OF_MONTH, week.get(Calendar.DAY_OF_MONTH) > 7 ? -7 : 7);
        update("complejo_fecha", "fecha", ymd.format(week.getTime()), "complejo_id=101 and fecha=?",
                ymd.format(fourth.getTime()));
        open("Cinemex Reforma");

        List<String> labels = new ArrayList<>();
        for (int i = 0; i < 4; i++)
            labels.add(text(dateCell(i).findViewById(ViewResourceIds.tvDayName)));
        assertEquals(labels.toString(), 1, Collections.frequency(labels, theater.getString(StringResources.today)));
    }

    @Test
    public void theaterNamedAsItsChainOpens() {
        pager = AppStart.start().get();
        update("complejos", "nombre", "Cinemex", "id=?", "101");
        open("Cinemex");

        assertEquals("Cinemex", text(theater.findViewById(ViewResourceIds.tvHeader)));
    }

    @Test
    public void shareSendsTheaterDateAndShowtimes() {
        addChatApp();
        open("Cinemex Reforma");
        pickDate(1, () -> shown().equals(List.of(SHOWS_101)));

        String text = shareToChatApp(theater);
        assertTrue(text, text.startsWith("Cinemex Reforma\n" + text(dateCell(1).findViewById(ViewResourceIds.tvDayName))));
        assertTrue(text, text.contains("\n\nCarrera final\n22:30"));
        assertTrue(text, text.contains("\n\nGalaxia rota\n11:30 "));
        assertTrue(text, text.endsWith(theater.getString(StringResources.SentFromPicket)));
    }

    @Test
    public void theaterWithoutDatesAfterOneWithDatesSharesWithoutDate() {
        addChatApp();
        open("Cinemex Reforma");
        // Cinemex Perisur lies beyond the 10 km, so the sync brought none of its showtimes.
        controller.newIntent(new Intent(theater, TheaterAct.class).putExtra("id", 105L));
        assertEquals("Cinemex Perisur", text(theater.findViewById(ViewResourceIds.tvHeader)));

        String text = shareToChatApp(theater);
        assertTrue(text, text.startsWith("Cinemex Perisur\n\n\n"));
    }

    @Test
    public void synopsisOfRowLeftFromLongerDateDoesNothing() {
        open("Cinemex Reforma");
        pickDate(1, () -> shown().equals(List.of(SHOWS_101)));
        View fifthMovie = row(theater, 8);
        pickDate(3, () -> shown().size() == 6);

        fifthMovie.findViewById(ViewResourceIds.ivSynopsis).performClick();
        shadowOf(theater.getMainLooper()).idle();
        assertNull(theater.getSupportFragmentManager().findFragmentByTag("SynopsisDialog"));
    }

    @Test
    public void shareMenuListsOneAppsTargetsByName() {
        addShareApp("com.whatsapp", "com.whatsapp.ContactPicker", "Chats");
        addShareApp("com.whatsapp", "com.whatsapp.StatusPicker", "Estados");
        open("Cinemex Reforma");

        Menu menu = shadowOf(theater).getOptionsMenu();
        MenuItem share = menu.findItem(ViewResourceIds.menu_share_id);
        ShareShowtimesProvider provider = (ShareShowtimesProvider) share.getActionProvider();
        assertTrue(await(() -> provider.mListApps.size() == 2));
        menu.performIdentifierAction(ViewResourceIds.menu_share_id, 0);
        SubMenu targets = share.getSubMenu();
        assertEquals("Chats", targets.getItem(0).getTitle().toString());
        assertEquals("Estados", targets.getItem(1).getTitle().toString());
    }

    // ---- helpers ----

    /** Starts the app (unless started), taps the theater in the theaters tab and builds TheaterAct from the intent it starts. */
    private void open(String name) {
        if (pager == null)
            pager = AppStart.start().get();
        ((ViewPager) pager.findViewById(ViewResourceIds.pager)).setCurrentItem(2, false);
        shadowOf(pager.getMainLooper()).idle();
        ListView list = ((ListFragment) pager.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + ViewResourceIds.pager + ":2")).getListView();
        assertTrue(TestServer.waitUntil(() -> theaterRow(list, name) != null));
        theaterRow(list, name).performClick();
        Intent next = shadowOf(pager).getNextStartedActivity();
        assertEquals(TheaterAct.class.getName(), next.getComponent().getClassName());
        controller = Robolectric.buildActivity(TheaterAct.class, next).setup();
        theater = controller.get();
        shadowOf(theater.getMainLooper()).idle();
    }

    private static void update(String table, String column, String value, String where, String arg) {
        MoviesDatabase db = MoviesDatabase.getInstance(RuntimeEnvironment.getApplication());
        try {
            ContentValues values = new ContentValues();
            values.put(column, value);
            db.updateRows(table, values, where, new String[] { arg });
        } finally {
            db.release();
        }
    }

    private static View theaterRow(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View text1 = list.getChildAt(i).findViewById(ViewResourceIds.tvText1);
            if (text1 != null && name.equals(text(text1)))
                return list.getChildAt(i);
        }
        return null;
    }

    private View dateCell(int index) {
        return ((ViewGroup) theater.findViewById(ViewResourceIds.lvDates)).getChildAt(index);
    }

    private void pickDate(int index, java.util.function.BooleanSupplier loaded) {
        dateCell(index).performClick();
        assertTrue(shown().toString(), TestServer.waitUntil(loaded));
    }

    /** Rows shown under the header: movie titles, and each one's showtimes as "H:MM" only. */
    private List<String> shown() {
        return Views.shown(theater, ViewResourceIds.tvNombre);
    }
}
