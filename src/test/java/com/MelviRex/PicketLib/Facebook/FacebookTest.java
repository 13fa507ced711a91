/*
 * Robolectric tests of the Facebook features. Each test starts the app through AppStart and taps
 * through to a publishing or inviting screen as a user would, then reads the result back from the
 * graph with SDK Request calls on the active session. openMovie and inviteFriends build each
 * started activity from the intent its shadow recorded, and keep the pager, movie and picker in
 * fields for the test bodies. The date and time of the tapped showtime are kept too, so the
 * created event's start time can be checked.
 */
package com.MelviRex.PicketLib.Facebook;

import static com.MelviRex.PicketLib.Views.assertToast;
import static com.MelviRex.PicketLib.Views.find;
import static com.MelviRex.PicketLib.Views.showtimesList;
import static com.MelviRex.PicketLib.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.MelviRex.PicketLib.ActPager;
import com.MelviRex.PicketLib.AppStart;
import com.MelviRex.PicketLib.MovieAct;
import com.MelviRex.PicketLib.StringResources;
import com.MelviRex.PicketLib.TestServer;
import com.MelviRex.PicketLib.ViewResourceIds;
import com.MelviRex.PicketLib.login.SessionStatusManager;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Facebook jobs run from the app's start against the SDK stand-in's local graph: wall posts from
 * ActPager's menu and the movie screen, and inviting friends to a showtime.
 */
@RunWith(RobolectricTestRunner.class)
public class FacebookTest {

    private ActivityController<ActPager> pager;
    private MovieAct movie;
    private ActivityController<FriendsPickerAct> picker;
    /**
     * Today's date as yyyy-MM-dd and the tapped showtime as HH:MM, both set by inviteFriends().
     */
    private String date, time;

    @Before
    public void newUser() {
        // A new user: no Facebook session is open yet.
        Session.setActiveSession(null);
    }

    /** Leaves the main screen as a user does, so that the next test starts a new app. */
    @Test
    public void recommendFromPagerMenuPublishesPost() throws Exception {
        pager = AppStart.start();
        // The menu item opens the PublishFeedDialog with the recommendName text as its name and
        // linkPlayStore as its link.
        shadowOf(pager.get()).clickMenuItem(ViewResourceIds.menu_recommend);
        String name = pager.get().getString(StringResources.recommendName);
        JSONObject post = publish(pager.get(), name);
        assertEquals(name, post.getString("name"));
        assertEquals(pager.get().getString(StringResources.linkPlayStore), post.getString("link"));
    }

    @Test
    public void subscribersMayLeaveInTheirStateCallback() {
        // As FacebookLoginHelper leaves the screen's SessionStatusManager once its session is open.
        final SessionStatusManager manager = new SessionStatusManager("test");
        final List<SessionState> seen = new ArrayList<SessionState>();
        // Two callbacks, each removing itself while it is being called. Both must still run, and
        // none may remain afterwards.
        for (int i = 0; i < 2; i++)
            manager.addCallback(new Session.StatusCallback() {
                @Override
                public void call(Session session, SessionState state, Exception exception) {
                    seen.add(state);
                    manager.removeCallback(this);
                }
            });
        // Calls the manager directly with a null session, and OPENED is handed to each callback.
        manager.call(null, SessionState.OPENED, null);
        assertEquals(2, seen.size());
        assertEquals(0, manager.getCallbackCount());
    }

    @Test
    public void movieFacebookButtonPublishesPost() throws Exception {
        openMovie();
        // The movie's Facebook button opens the same wall-post dialog, with the movie's title as
        // the name.
        movie.findViewById(ViewResourceIds.ivFacebook).performClick();
        JSONObject post = publish(movie, text(movie.findViewById(ViewResourceIds.tvNombre)));
        assertEquals(text(movie.findViewById(ViewResourceIds.tvNombre)), post.getString("name"));
        assertEquals(movie.getString(StringResources.linkPlayStore), post.getString("link"));
    }

    @Test
    public void inviteFriendsListsFriendsAndInvitesTheTwoChecked() throws Exception {
        FriendsPickerAct picker = inviteFriends();
        ListView friends = (ListView) picker.findViewById(ViewResourceIds.listView);
        assertEquals(5, friends.getAdapter().getCount());
        check(friends, 0);
        check(friends, 2);
        JSONObject event = post(picker);
        assertTrue(event.getString("name").startsWith(text(movie.findViewById(ViewResourceIds.tvNombre))));
        // start_time must begin with the date and the HH:MM kept by inviteFriends; anything after
        // that is not checked.
        assertTrue(event.getString("start_time").startsWith(date + "T" + time));
        assertTrue(event.has("end_time"));
        // The invitations are read from the event's own invited edge, in the order the graph
        // returns them.
        JSONArray invited = get(event.getString("id") + "/invited").getJSONArray("data");
        assertEquals(2, invited.length());
        assertEquals("100000000000011", invited.getJSONObject(0).getString("id")); // Ana Gómez
        assertEquals("100000000000013", invited.getJSONObject(1).getString("id")); // Lucía Fernández
    }

    @Test
    public void postWithoutTitleCreatesNothing() throws Exception {
        FriendsPickerAct picker = inviteFriends();
        // The first accept moves from the friend list to the event form, and the title is then
        // cleared.
        picker.findViewById(ViewResourceIds.btnAccept).performClick();
        ((EditText) picker.findViewById(ViewResourceIds.etName)).setText("");
        // The events are counted before the second accept, so the test shows that no event was
        // created.
        int events = get("me/events").getJSONArray("data").length();
        picker.findViewById(ViewResourceIds.btnAccept).performClick();
        assertToast(picker, StringResources.eventNameMandatory);
        assertEquals(events, get("me/events").getJSONArray("data").length());
    }

    @Test
    public void postWithNoFriendCheckedCreatesEventWithoutInvitations() throws Exception {
        JSONObject event = post(inviteFriends());
        // post() taps Next and Post with nobody checked. The event exists, but its invited list is
        // empty.
        assertEquals(0, get(event.getString("id") + "/invited").getJSONArray("data").length());
    }

    @Test
    public void rotatedPickerNextLeavesOnlyTheInviteForm() {
        inviteFriends();
        // The picker is recreated while the friend list is showing. After Next, only the
        // CreateEventFragment may be visible, so a second visible step brought back by the restore
        // fails the test.
        picker.recreate();
        picker.get().findViewById(ViewResourceIds.btnAccept).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment step : picker.get().getSupportFragmentManager().getFragments())
            assertEquals(step.toString(), step instanceof CreateEventFragment, step.isVisible());
    }

    /** From the app's start, opens the first movie of the now-playing grid. */
    private void openMovie() {
        pager = AppStart.start();
        GridView grid = find(pager.get().getWindow().getDecorView(), GridView.class);
        // Waits for the grid to gain children. The first cell's click starts MovieAct, whose
        // intent is read back and used to build it.
        assertTrue(TestServer.waitUntil(() -> grid.getChildCount() > 0));
        grid.getChildAt(0).performClick();
        movie = Robolectric.buildActivity(MovieAct.class, shadowOf(pager.get()).getNextStartedActivity()).setup().get();
    }

    /** Taps the first showtime of the movie, then "invite friends"; waits for the friend list. */
    private FriendsPickerAct inviteFriends() {
        openMovie();
        ListView list = showtimesList(movie);
        TextView[] times = new TextView[1];
        assertTrue(TestServer.waitUntil(() -> (times[0] = showtimes(list)) != null));
        Spanned text = (Spanned) times[0].getText();
        ClickableSpan span = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        // The first date shown is today; the event gets the time as HH:MM.
        time = String.format("%5s", text.subSequence(text.getSpanStart(span), text.getSpanEnd(span))).replace(' ', '0');
        // new Date() uses the default time zone, matching the first date the showtimes list shows.
        date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // Calling the span's onClick directly opens the ShowtimeDialog for that time.
        span.onClick(times[0]);
        ListView options = (ListView) dialog(movie, "ShowtimeDialog").findViewById(android.R.id.list);
        // Invite friends is taken to be the last option in the dialog's list.
        int invite = options.getAdapter().getCount() - 1;
        options.performItemClick(options.getAdapter().getView(invite, null, options), invite, invite);
        Intent intent = shadowOf(movie).getNextStartedActivity();
        picker = Robolectric.buildActivity(FriendsPickerAct.class, intent).setup();
        ListView friends = (ListView) picker.get().findViewById(ViewResourceIds.listView);
        // Waits until the friends adapter has at least one row.
        assertTrue(TestServer.waitUntil(() -> friends.getAdapter().getCount() > 0));
        return picker.get();
    }

    /** The first showtimes row the movie screen's list shows. */
    private static TextView showtimes(ListView list) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Builds a fresh row view for each position; rows without a tvShowtimes view are
            // skipped.
            View row = list.getAdapter().getView(i, null, list).findViewById(ViewResourceIds.tvShowtimes);
            if (row != null)
                return (TextView) row;
        }
        return null;
    }

    private static void check(ListView friends, int position) {
        // Clicks the row as a user would, passing the position as the id as well.
        friends.performItemClick(friends.getAdapter().getView(position, null, friends), position, position);
    }

    /** Next, then Post; returns the event created (read back from the graph). */
    private static JSONObject post(FriendsPickerAct picker) throws Exception {
        picker.findViewById(ViewResourceIds.btnAccept).performClick();
        // The first accept is Next. The events are counted after it and before Post, so only this
        // Post's event is counted.
        int before = get("me/events").getJSONArray("data").length();
        picker.findViewById(ViewResourceIds.btnAccept).performClick();
        assertToast(picker, StringResources.EventCreateOk);
        // A successful post closes the picker.
        assertTrue(picker.isFinishing());
        JSONArray events = get("me/events").getJSONArray("data");
        assertEquals(before + 1, events.length());
        // The new event is taken to be the last entry of me/events.
        return events.getJSONObject(events.length() - 1);
    }

    /** Presses Post on the wall-post dialog showing the name; returns the post read back from me/feed. */
    private static JSONObject publish(FragmentActivity activity, String name) throws Exception {
        android.app.Dialog dialog = dialog(activity, "PublishFeedDialog");
        assertEquals(name, text(dialog.findViewById(ViewResourceIds.tvName)));
        // Pressing Post must give the commentPublished toast. The post is then read as the last
        // entry of me/feed.
        dialog.findViewById(ViewResourceIds.btnAccept).performClick();
        assertToast(activity, StringResources.commentPublished);
        JSONArray feed = get("me/feed").getJSONArray("data");
        return feed.getJSONObject(feed.length() - 1);
    }

    /** The window of the dialog fragment shown with the tag. */
    private static android.app.Dialog dialog(FragmentActivity activity, String tag) {
        DialogFragment[] dialog = new DialogFragment[1];
        // The array lets the lambda keep the fragment it found. getDialog() is non-null only once
        // the dialog has been created.
        assertTrue(TestServer.waitUntil(() -> (dialog[0] = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(tag)) != null && dialog[0].getDialog() != null));
        return dialog[0].getDialog();
    }

    /** A Graph GET through the stand-in with the app's session. */
    private static JSONObject get(String path) {
        JSONObject[] result = new JSONObject[1];
        // Sends the Graph request asynchronously, then polls until the callback has stored its
        // answer. The wait's result is ignored, so an answer that never arrives comes back as
        // null.
        new Request(Session.getActiveSession(), path, null, HttpMethod.GET,
                response -> result[0] = response.getGraphObject().getInnerJSONObject()).executeAsync();
        TestServer.waitUntil(() -> result[0] != null);
        return result[0];
    }
}

