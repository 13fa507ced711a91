/*
 * Drives MovieAct and the upcoming-movies tab the way a user reaches them. openFromPoster starts
 * the app once per test, taps a poster in ActPager's grid and builds MovieAct from the intent the
 * pager queued, leaving pager, movie and ctl for the helpers to use. The showtime list alternates
 * theater-name rows and time rows, and most checks read it through shown() after waiting with
 * await. A listed date is confirmed by opening the first showtime's dialog and reading its "fecha"
 * argument. The tall screen qualifier keeps all rows laid out, because the list and grid helpers
 * only see child views that are on screen.
 */
package com.MelviRex.PicketLib;

import static com.MelviRex.PicketLib.Views.addChatApp;
import static com.MelviRex.PicketLib.Views.await;
import static com.MelviRex.PicketLib.Views.find;
import static com.MelviRex.PicketLib.Views.minuteOfDay;
import static com.MelviRex.PicketLib.Views.names;
import static com.MelviRex.PicketLib.Views.row;
import static com.MelviRex.PicketLib.Views.shareToChatApp;
import static com.MelviRex.PicketLib.Views.startingFrom;
import static com.MelviRex.PicketLib.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.MelviRex.PicketLib.movies.ComingMoviesFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Movie screen jobs (issue 9), each started as a user starts it: the app from MainAct through the
 * first sync (AppStart), then a tap on a poster in ActPager. The seed data puts "Galaxia rota" (502)
 * in three theaters near the user, in distance order Cinépolis Diana, Cinemark Roma, Cinemex Reforma.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class MovieScreenTest {
    /** Every showtime of 502 on each of the four days, by distance; today lists those not yet begun. */
    private static final String[] SHOWS_502 = {
            "Cinépolis Diana >>", "13:00 14:20 16:30 19:40 20:00 23:10",
            "Cinemark Roma >>", "12:30 15:45 19:00 22:20",
            "Cinemex Reforma >>", "11:30 14:45 18:00 21:15"};

    /**
     * Set by the first openFromPoster in a test and reused by later calls, so one test can open
     * several movies from the same pager.
     */
    private ActPager pager;
    private MovieAct movie;
    /**
     * Kept so that a test can drive the current MovieAct through pause, stop and destroy.
     */
    private ActivityController<MovieAct> ctl;

    /** Ends the app's background work with the test, so that none of it posts into the next test. */
    @After
    public void endApp() {
        AppStart.newProcess();
    }

    @Test
    public void posterOpensMovieWithHeaderAndTodaysTheaters() {
        openFromPoster("Galaxia rota");

        assertEquals("Galaxia rota", text(movie.findViewById(ViewResourceIds.tvNombre)));
        assertEquals("Broken Galaxy", text(movie.findViewById(ViewResourceIds.tvNombreOriginal)));
        assertTrue(text(movie.findViewById(ViewResourceIds.tvInfo)).matches("(?s).*Ciencia ficción.*B.*131 min.*"));
        // Today's expected rows are the SHOWS_502 entries whose times have not yet begun at the
        // current minute.
        List<String> today = startingFrom(SHOWS_502, minuteOfDay());
        // The first date cell must be the selected one when the screen opens.
        View first = ((ViewGroup) movie.findViewById(ViewResourceIds.lvDates)).getChildAt(0);
        assertTrue(first.isSelected());
        // The today label is only checked while today still has showtimes left.
        if (!today.isEmpty())
            assertEquals(movie.getString(StringResources.today), text(first.findViewById(ViewResourceIds.tvDayName)));
        // Once the day's last showtime has begun the app drops today: the first date is then tomorrow.
        List<String> expected = today.isEmpty() ? List.of(SHOWS_502) : today;
        // The message shows expected and actual rows if the wait times out.
        assertTrue(expected + " / " + shown(), await(() -> shown().equals(expected)));
    }

    @Test
    public void anotherDateShowsThatDatesTimes() {
        // "Noche en Coyoacán" plays near the user only at Lumiere Polanco; its VIP room skips tomorrow.
        openFromPoster("Noche en Coyoacán");

        // Two rows means one theater-name row plus its times row.
        pickDate(1, () -> shown().size() == 2);
        assertEquals(List.of("Lumiere Polanco >>", "12:00 16:00 19:30"), shown());
        assertTrue(dateCell(1).isSelected());
        assertFalse(dateCell(2).isSelected());
        // The day after tomorrow lists five times against tomorrow's three. The two extra times,
        // 17:40 and 21:00, are the ones missing tomorrow.
        pickDate(2, () -> shown().size() == 2);
        assertEquals(List.of("Lumiere Polanco >>", "12:00 16:00 17:40 19:30 21:00"), shown());
    }

    @Test
    public void sortByTimeAndBackByDistance() {
        openFromPoster("Galaxia rota");
        // Tomorrow lists every showtime whatever the current time, so the expected rows are fixed.
        pickDate(1, () -> shown().equals(List.of(SHOWS_502)));

        // Sorting by showtime orders theaters by their first show: 11:30 Reforma, 12:30 Roma,
        // 13:00 Diana. This is the reverse of the distance order.
        movie.findViewById(ViewResourceIds.tvOrderByShowtime).performClick();
        assertTrue(await(() -> shown().get(0).equals("Cinemex Reforma >>")));
        assertEquals(List.of("Cinemex Reforma >>", "Cinemark Roma >>", "Cinépolis Diana >>"), names(shown()));

        // The custom order returns to distance order, with the times unchanged.
        movie.findViewById(ViewResourceIds.tvOrderByCustom).performClick();
        assertTrue(await(() -> shown().get(0).equals("Cinépolis Diana >>")));
        assertEquals(List.of(SHOWS_502), shown());
    }

    @Test
    public void timeOpensShowtimeDialogAndBuyOpensChainLink() {
        openFromPoster("Galaxia rota");
        pickDate(1, () -> shown().equals(List.of(SHOWS_502)));

        // Row 1 is the times row of the first theater; row 0 is its name.
        tapTime(1, "13:00");
        ListView options = dialogList("ShowtimeDialog");
        assertEquals(movie.getString(StringResources.showtime) + " 13:00",
                text(((View) options.getParent()).findViewById(ViewResourceIds.tvDialogTitle)));
        assertEquals(movie.getString(StringResources.buy), options.getItemAtPosition(0));
        options.performItemClick(null, 0, 0);
        Intent buy = shadowOf(movie).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, buy.getAction());
        // The buy link is built from the theater's code, the movie id 502, tomorrow's date as
        // yyyy-MM-dd and the time without its colon (13:00 becomes 1300).
        assertEquals("http://127.0.0.1/compra/cinepolis?complejo=CPL-DIA&pelicula=502&dia=" + date(1) + "&funcion=1300",
                buy.getDataString());

        // Lumiere Polanco's chain sells no tickets online: its showtimes carry no parameters.
        openFromPoster("El último faro");
        pickDate(1, () -> shown().contains("Lumiere Polanco >>"));
        // The rows alternate name and times, so the theater at index k of names() has its times at
        // row 2k+1.
        int polanco = names(shown()).indexOf("Lumiere Polanco >>");
        tapTime(2 * polanco + 1, "13:30");
        ListView onlyInvite = dialogList("ShowtimeDialog");
        // With no ticket link, the dialog offers only the invite entry.
        assertEquals(1, onlyInvite.getCount());
        assertEquals(movie.getString(StringResources.inviteFriends), onlyInvite.getItemAtPosition(0));
    }

    @Test
    public void trailerPlaysInYoutubeOrOffersToInstallIt() {
        openFromPoster("Galaxia rota");
        // Registers a package under the player app's name, so the screen sees the app as installed
        // and the trailer opens with the vnd.youtube scheme.
        shadowOf(movie.getPackageManager()).installPackage(youtube());
        movie.findViewById(ViewResourceIds.ivTrailer).performClick();
        Intent play = shadowOf(movie).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("vnd.youtube:Gx7rotaQ4kE", play.getDataString());

        // Once the package is removed, nothing is started. Idling lets the offer dialog's fragment
        // transaction run before the lookup.
        shadowOf(movie.getPackageManager()).deletePackage("com.google.android.youtube");
        movie.findViewById(ViewResourceIds.ivTrailer).performClick();
        shadowOf(movie.getMainLooper()).idle();
        assertNull(shadowOf(movie).getNextStartedActivity());
        DialogFragment offer = (DialogFragment) movie.getSupportFragmentManager().findFragmentByTag("SimpleDialog");
        // Accepting the offer opens the store page for the missing package.
        offer.getDialog().findViewById(ViewResourceIds.btnAccept).performClick();
        assertEquals("market://details?id=com.google.android.youtube",
                shadowOf(movie).getNextStartedActivity().getDataString());
    }

    @Test
    public void synopsisShowsDirectorsActorsAndText() {
        openFromPoster("Galaxia rota");
        movie.findViewById(ViewResourceIds.ivSynopsis).performClick();
        // Lets the dialog fragment's transaction run, so that its tag can be found.
        shadowOf(movie.getMainLooper()).idle();

        View dialog = ((DialogFragment) movie.getSupportFragmentManager().findFragmentByTag("SynopsisDialog")).getView();
        assertEquals("Galaxia rota", text(dialog.findViewById(ViewResourceIds.tvDialogTitle)));
        assertEquals("Director: Rafael Córdoba", text(dialog.findViewById(ViewResourceIds.tvDirector)));
        assertTrue(text(dialog.findViewById(ViewResourceIds.tvActor)).matches("Actores: .*Marina Ostrova.*"));
        assertTrue(text(dialog.findViewById(ViewResourceIds.tvSynopsis)).startsWith("La tripulación de una nave minera"));
    }

    @Test
    public void shareSendsMovieDateTheatersAndTimes() {
        // Registers the chat app that shareToChatApp hands the shared text to.
        addChatApp();
        openFromPoster("Galaxia rota");
        pickDate(1, () -> shown().equals(List.of(SHOWS_502)));

        String text = shareToChatApp(movie);
        View day = dateCell(1);
        // The text starts with the title, the selected cell's day name with its day and month in
        // parentheses, a blank line, then the nearest theater and its times. So the shared date
        // follows the selected cell.
        assertTrue(text, text.startsWith("Galaxia rota\n" + text(day.findViewById(ViewResourceIds.tvDayName))
                + " (" + text(day.findViewById(ViewResourceIds.tvDayMonth)) + ")\n\nCinépolis Diana\n13:00 "));
        assertTrue(text, text.contains("\n\nCinemex Reforma\n11:30 "));
        assertTrue(text, text.endsWith(movie.getString(StringResources.SentFromPicket)));
    }

    @Test
    public void theaterRowOpensTheaterScreen() {
        openFromPoster("Galaxia rota");
        pickDate(1, () -> shown().equals(List.of(SHOWS_502)));

        // Row 0 is the nearest theater's name row. Tapping it starts TheaterAct with that
        // theater's seed id, 102.
        row(movie, 0).performClick();
        Intent next = shadowOf(movie).getNextStartedActivity();
        assertEquals(TheaterAct.class.getName(), next.getComponent().getClassName());
        assertEquals(102L, next.getLongExtra("id", 0));
        // Builds the theater screen from that intent to check that it opens on the same theater.
        TheaterAct theater = Robolectric.buildActivity(TheaterAct.class, next).setup().get();
        assertEquals("Cinépolis Diana", text(theater.findViewById(ViewResourceIds.tvHeader)));
    }

    @Test
    public void comingMovieRowsPlayTrailerAndShowSynopsis() {
        pager = AppStart.start().get();
        // Page 1 is the upcoming-movies tab. Idling lets the pager attach its fragment.
        find(pager.getWindow().getDecorView(), ViewPager.class).setCurrentItem(1);
        shadowOf(pager.getMainLooper()).idle();
        ListView coming = null;
        // The tab's fragment is found by type among all fragments rather than by tag.
        for (Fragment tab : pager.getSupportFragmentManager().getFragments())
            if (tab instanceof ComingMoviesFragment)
                coming = ((ComingMoviesFragment) tab).getListView();
        // A lambda can only capture effectively final locals, and coming is reassigned in the
        // loop, so a final copy is passed in.
        ListView list = coming;
        assertTrue(await(() -> comingRow(list, "Misión: Abismo") != null));

        shadowOf(pager.getPackageManager()).installPackage(youtube());
        comingRow(list, "El jardín de invierno").findViewById(ViewResourceIds.ivTrailer).performClick();
        assertEquals("vnd.youtube:Jr9dInV3rnO", shadowOf(pager).getNextStartedActivity().getDataString());

        comingRow(list, "El jardín de invierno").findViewById(ViewResourceIds.ivSynopsis).performClick();
        shadowOf(pager.getMainLooper()).idle();
        View dialog = ((DialogFragment) pager.getSupportFragmentManager().findFragmentByTag("SynopsisDialog")).getView();
        assertEquals("Director: Pablo Esquivel", text(dialog.findViewById(ViewResourceIds.tvDirector)));

        comingRow(list, "Misión: Abismo").findViewById(ViewResourceIds.ivSynopsis).performClick();
        // A movie with no synopsis raises the NoInfoToast toast instead of opening the dialog.
        assertEquals(pager.getString(StringResources.NoInfoToast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void upReturnsToPagerAndLeavingReleasesTheScreen() {
        openFromPoster("Galaxia rota");

        // android.R.id.home is the action bar's Up item.
        assertTrue(shadowOf(movie).clickMenuItem(android.R.id.home));
        Intent up = shadowOf(movie).getNextStartedActivity();
        assertEquals(ActPager.class.getName(), up.getComponent().getClassName());
        // Up must carry exactly FLAG_ACTIVITY_CLEAR_TOP and no other flag.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, up.getFlags());
        // After the screen is finished and destroyed, its showtimes adapter must have been
        // cleared.
        movie.finish();
        ctl.pause().stop().destroy();
        assertNull(movie.showtimesAdapter);
    }

    // ---- helpers ----

    /** Starts the app (first time only), taps the poster named name and builds MovieAct from the intent it starts. */
    private void openFromPoster(String name) {
        if (pager == null)
            pager = AppStart.start().get();
        // Finds the first GridView in the pager's window, which is the movie grid.
        GridView grid = find(pager.getWindow().getDecorView(), GridView.class);
        // Waits because the posters appear only after the grid has loaded.
        assertTrue(await(() -> poster(grid, name) != null));
        poster(grid, name).performClick();
        // Takes the intent the poster tap queued. A second call replaces ctl and movie with the
        // new screen.
        ctl = Robolectric.buildActivity(MovieAct.class, shadowOf(pager).getNextStartedActivity()).setup();
        movie = ctl.get();
        // Runs any work the new screen posted while being set up.
        shadowOf(movie.getMainLooper()).idle();
    }

    /**
     * Only laid-out children are searched; null means the poster is not on screen.
     */
    private static View poster(GridView grid, String name) {
        for (int i = 0; i < grid.getChildCount(); i++)
            if (name.equals(text(grid.getChildAt(i).findViewById(ViewResourceIds.tvPoster))))
                return grid.getChildAt(i);
        return null;
    }

    private static View comingRow(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows without a title view are skipped through the null check.
            View name1 = list.getChildAt(i).findViewById(ViewResourceIds.tvNombre);
            if (name1 != null && name.equals(text(name1)))
                return list.getChildAt(i);
        }
        return null;
    }

    /**
     * The date cell of the day daysAhead of today (the app drops a date once its last showtime has
     * begun, so the cells need not start today).
     */
    private View dateCell(int daysAhead) {
        ViewGroup cells = (ViewGroup) movie.findViewById(ViewResourceIds.lvDates);
        // Characters 8 onward of yyyy-MM-dd are the day of month, and parseInt drops a leading
        // zero, so day "07" becomes " 7". The leading space keeps "17" from matching day 7. Hidden
        // cells are skipped.
        String day = " " + Integer.parseInt(date(daysAhead).substring(8));
        for (int i = 0; i < cells.getChildCount(); i++)
            if (cells.getChildAt(i).getVisibility() == View.VISIBLE
                    && text(cells.getChildAt(i).findViewById(ViewResourceIds.tvDayMonth)).endsWith(day))
                return cells.getChildAt(i);
        throw new AssertionError("no date cell for " + date(daysAhead));
    }

    /** Taps the date cell daysAhead of today and waits until the list shows that date's showtimes as expected. */
    private void pickDate(int daysAhead, BooleanSupplier loaded) {
        dateCell(daysAhead).performClick();
        // The date must match as well, because SHOWS_502 is the same on every day, so the rows
        // alone cannot tell one day from another.
        assertTrue(shown().toString(), await(() -> loaded.getAsBoolean() && date(daysAhead).equals(shownDate())));
    }

    /** The date of the first time listed, as its showtime dialog gets it (the dialog is closed again). */
    private String shownDate() {
        // Row 1 holds the first theater's times.
        TextView times = (TextView) row(movie, 1).findViewById(ViewResourceIds.tvShowtimes);
        spans(times)[0].onClick(times);
        // Runs the pending transaction so that the dialog can be looked up under its tag.
        movie.getSupportFragmentManager().executePendingTransactions();
        DialogFragment dialog = (DialogFragment) movie.getSupportFragmentManager().findFragmentByTag("ShowtimeDialog");
        // The dialog is dismissed and the removal is run at once, so no ShowtimeDialog is left for
        // later lookups under the same tag. The arguments stay readable after the dismissal.
        dialog.dismissAllowingStateLoss();
        movie.getSupportFragmentManager().executePendingTransactions();
        return dialog.getArguments().getString("fecha");
    }

    private static String date(int daysAhead) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, daysAhead);
        // This format matches both the "fecha" argument and the date in the buy link.
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /** Rows shown under the header: theater names, and each one's showtimes as "H:MM" only. */
    private List<String> shown() {
        return Views.shown(movie, ViewResourceIds.tvText1);
    }

    /** Taps the time in the showtimes row at the position, as LinkMovementMethod passes a tap on its span. */
    private void tapTime(int position, String time) {
        TextView times = (TextView) row(movie, position).findViewById(ViewResourceIds.tvShowtimes);
        Spanned text = (Spanned) times.getText();
        // Stops at the first span whose text equals the time. The idle call lets the showtime
        // dialog appear before the caller looks for it.
        for (ClickableSpan span : spans(times))
            if (text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().equals(time)) {
                span.onClick(times);
                shadowOf(movie.getMainLooper()).idle();
                return;
            }
        // The failure message lists the row's full text.
        throw new AssertionError(time + " not in " + text);
    }

    private static ClickableSpan[] spans(TextView times) {
        Spanned text = (Spanned) times.getText();
        return text.getSpans(0, text.length(), ClickableSpan.class);
    }

    private ListView dialogList(String tag) {
        DialogFragment dialog = (DialogFragment) movie.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, dialog);
        // The dialog's content view must already exist and hold a list with the id
        // android.R.id.list.
        return (ListView) dialog.getView().findViewById(android.R.id.list);
    }

    private static PackageInfo youtube() {
        PackageInfo info = new PackageInfo();
        // A minimal package record: only the package name is set, both on the record and on its
        // application info.
        info.packageName = "com.google.android.youtube";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        return info;
    }
}
