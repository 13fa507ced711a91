/*
 * Drives ActPager's options menu, search handling, info and rate dialogs, back key and ad banner
 * under Robolectric. Each test starts from AppStart.start(), which hands back an
 * ActivityController whose ActPager is already set up. The tests check what the activity would
 * launch through the shadow's queue of started intents, and what it says through ShadowToast. The
 * helpers wrap the menu, dialog and started-intent lookups the tests share. The search helpers
 * call SearchableInfo and SearchManager methods by reflection, so they depend on those framework
 * methods keeping their names and signatures.
 */
package com.MelviRex.PicketLib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.MelviRex.ads.AdContainer;
import com.MelviRex.ads.AdDrawables;
import com.google.ads.AdView;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;
import org.xmlpull.v1.XmlPullParser;

/**
 * Issue 8: ActPager's menu, search, info and rate dialogs, back to exit and the banner, each on the
 * ActPager started behind MainAct's licence check, after the first sync (AppStart).
 */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    /**
     * The application context is used to resolve the expected strings, so the assertions follow
     * the resources and not literal text.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void refreshSyncsAgainAndEndsWithMoviesUpdated() {
        ActPager pager = AppStart.start().get();
        // Clears earlier toasts, so that the wait below can only be met by a toast this refresh
        // raises and not by one left over from the startup sync.
        ShadowToast.reset();
        menu(pager, ViewResourceIds.menu_refresh);
        // The model goes IDLE and toasts 500 ms after the showtimes arrive: let the clock run.
        assertTrue(TestServer.waitUntil(() -> {
            // Each poll moves the main looper's clock on by 100 ms, so a toast posted 500 ms after
            // the data arrives shows up after about five polls.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return app.getString(StringResources.moviesUpdated).equals(ShadowToast.getTextOfLatestToast());
        }));
        // The refresh must also leave the sync state idle once the toast has appeared.
        assertTrue(AppStart.idle());
    }

    @Test
    public void suggestionListsMovieAndPickingItOpensIt() throws Exception {
        ActivityController<ActPager> pager = AppStart.start();
        // The user types once the grid shows the movies (theater distances are known by then).
        GridView grid = (GridView) pager.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + ViewResourceIds.pager + ":0").getView();
        // The seed data holds six movies, so a count of 6 means the grid is fully loaded.
        assertTrue(TestServer.waitUntil(() -> grid.getCount() == 6));
        menu(pager.get(), ViewResourceIds.menu_search);
        SearchableInfo info = searchable(pager.get());
        List<String> names = new ArrayList<>();
        String data = null;
        // The cursor is closed by try-with-resources. Only the last row's intent data is kept,
        // which is enough because the assertion below allows exactly one row.
        try (Cursor c = suggestions(info, "aro")) {
            while (c.moveToNext()) {
                names.add(c.getString(c.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_TEXT_1)));
                data = c.getString(c.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_INTENT_DATA));
            }
        }
        // "aro" is not a prefix of the title, so the match comes from inside the name ("faro"),
        // and no other seeded title matches.
        assertEquals(List.of("El último faro"), names);
        // Delivers what the search dialog sends on a pick: the suggest action from the searchable
        // metadata plus the row's data URI. It arrives as a new intent to the running pager.
        pager.newIntent(new Intent(info.getSuggestIntentAction(), Uri.parse(data)));
        assertEquals(501L, movieOpened(pager.get()));
    }

    @Test
    public void exactNameOpensMovieAndUnknownNameShowsNotFound() {
        ActivityController<ActPager> pager = AppStart.start();
        // An exact full title opens that movie directly, here id 502.
        pager.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "Galaxia rota"));
        assertEquals(502L, movieOpened(pager.get()));
        // A bare prefix of the same title counts as unknown: nothing is started, and the
        // movieNotFound toast is shown.
        pager.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "Galaxia"));
        assertNull(shadowOf(pager.get()).getNextStartedActivity());
        assertEquals(app.getString(StringResources.movieNotFound), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsOpensConfigActForResult() {
        ActPager pager = AppStart.start().get();
        menu(pager, ViewResourceIds.menu_prefs);
        IntentForResult started = shadowOf(pager).getNextStartedActivityForResult();
        assertEquals(ConfigAct.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1, started.requestCode);
    }

    @Test
    public void supportOffersMailToSupportAddress() {
        ActPager pager = AppStart.start().get();
        menu(pager, ViewResourceIds.menu_support);
        Intent chooser = shadowOf(pager).getNextStartedActivity();
        // Support goes through a chooser titled emailChooser. It wraps a message/rfc822 send
        // intent whose only recipient is the supportEmail resource.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(app.getString(StringResources.emailChooser), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertArrayEquals(new String[] { app.getString(StringResources.supportEmail) }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void infoDialogLinkOpensStorePage() {
        ActPager pager = AppStart.start().get();
        menu(pager, ViewResourceIds.menu_info);
        TextView picket = dialog(pager, "InfoDialog").findViewById(ViewResourceIds.tvPicket);
        Spanned text = (Spanned) picket.getText();
        // Only the first clickable span is checked. It must cover exactly the Download label in
        // parentheses.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals("(" + app.getString(StringResources.Download) + ")",
                text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        // Calling onClick directly stands in for a tap delivered through the text's movement
        // method.
        links[0].onClick(picket);
        assertEquals("market://details?id=com.MelviRex.PicketPro", shadowOf(pager).getNextStartedActivity().getDataString());
    }

    @Test
    public void rateDialogOn41stStartOpensStoreAndStopsComingBack() {
        // Stores 40 earlier opens, so the start below is the 41st, the one the rate dialog should
        // appear on.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("key_times_opened", 40).commit();
        ActPager pager = AppStart.start().get();
        Button rate = dialog(pager, "RateDialog").findViewById(ViewResourceIds.btnAccept);
        rate.performClick();
        // Accepting opens the store page of the running package, whereas the info link names a
        // fixed package.
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(pager).getNextStartedActivity().getDataString());
        // Even at a higher open count, a fresh ActPager, built straight from the same intent
        // rather than through AppStart, must show no rate dialog once the user has accepted.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("key_times_opened", 100).commit();
        ActPager again = Robolectric.buildActivity(ActPager.class, pager.getIntent()).setup().get();
        assertNull(again.getSupportFragmentManager().findFragmentByTag("RateDialog"));
    }

    @Test
    public void backTwiceLeaves() {
        ActivityController<ActPager> pager = AppStart.start();
        // The first back press only raises the confirmExit toast and leaves the activity running;
        // the second finishes it.
        pager.get().onBackPressed();
        assertEquals(app.getString(StringResources.confirmExit), ShadowToast.getTextOfLatestToast());
        assertFalse(pager.get().isFinishing());
        pager.get().onBackPressed();
        assertTrue(pager.get().isFinishing());
        // Drives the finishing activity through the rest of its lifecycle so that it is released.
        pager.pause().stop().destroy();
    }

    @Test
    public void bannerShowsHouseAdThatOpensPaidAppPage() {
        ActPager pager = AppStart.start().get();
        AdContainer ad = pager.findViewById(ViewResourceIds.adContainerID);
        // Every child of the container must be an AdView that is GONE. What remains visible is the
        // container's own background, the house ad drawable.
        assertTrue(TestServer.waitUntil(() -> ad.isShown()));
        for (int i = 0; i < ad.getChildCount(); i++)
            assertTrue(ad.getChildAt(i) instanceof AdView && ad.getChildAt(i).getVisibility() == View.GONE);
        assertEquals(AdDrawables.ad_picket_paid, shadowOf(ad.getBackground()).getCreatedFromResId());
        ad.performClick();
        assertEquals("market://details?id=com.brightapps.ListingsPro", shadowOf(pager).getNextStartedActivity().getDataString());
    }

    /** Picks an item of the options menu ActPager made. */
    private static void menu(ActPager pager, int id) {
        // performIdentifierAction returns false when the id is not in the menu or nothing handled
        // it, so an item missing from ActPager's menu fails here.
        assertTrue(shadowOf(pager).getOptionsMenu().performIdentifierAction(id, 0));
    }

    private static Dialog dialog(ActPager pager, String tag) {
        // Dialog fragments are added through a fragment transaction, so this polls until the tag
        // is found. The cast requires a support DialogFragment under that tag.
        assertTrue(TestServer.waitUntil(() -> pager.getSupportFragmentManager().findFragmentByTag(tag) != null));
        Dialog d = ((DialogFragment) pager.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
        assertTrue(d.isShowing());
        return d;
    }

    /** The movie id of the MovieAct the pager started. */
    private static long movieOpened(ActPager pager) {
        Intent movie = shadowOf(pager).getNextStartedActivity();
        assertEquals(MovieAct.class.getName(), movie.getComponent().getClassName());
        // -1 is returned when the "pelicula_id" extra is absent, and no seeded movie has that id.
        return movie.getLongExtra("pelicula_id", -1);
    }

    /** ActPager's searchable info, read from its manifest meta-data as the search manager reads it. */
    private static SearchableInfo searchable(ActPager pager) throws Exception {
        ComponentName name = new ComponentName(pager, ActPager.class);
        ActivityInfo ai = pager.getPackageManager().getActivityInfo(name, PackageManager.GET_META_DATA);
        XmlPullParser xml = ai.loadXmlMetaData(pager.getPackageManager(), "android.app.searchable");
        // getActivityMetaData is a static, non-public SearchableInfo method. It is made accessible
        // and invoked with a null receiver.
        Method parse = SearchableInfo.class.getDeclaredMethod("getActivityMetaData", Context.class, XmlPullParser.class, ComponentName.class);
        parse.setAccessible(true);
        SearchableInfo info = (SearchableInfo) parse.invoke(null, pager, xml, name);
        // A null here means the manifest meta-data could not be turned into a searchable config.
        assertNotNull(info);
        return info;
    }

    /** The suggestions the search dialog gets for the typed text (SearchManager.getSuggestions). */
    private Cursor suggestions(SearchableInfo info, String typed) throws Exception {
        SearchManager sm = (SearchManager) app.getSystemService(Context.SEARCH_SERVICE);
        // getMethod finds only public methods, so this call fails if getSuggestions is not public.
        // The method queries the suggestions provider that info names with the typed text.
        Method get = SearchManager.class.getMethod("getSuggestions", SearchableInfo.class, String.class);
        return (Cursor) get.invoke(sm, info, typed);
    }
}
