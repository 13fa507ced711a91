/*
 * Robolectric tests of the comments flow. Each test starts the app through AppStart, opens a movie
 * screen and follows its comment button into ActComentarios, then drives the list, sign-in and
 * write dialogs by finding fragments by tag and clicking their views. Asynchronous steps are
 * awaited with TestServer.waitUntil, so each helper returns only once the next fragment or the
 * loaded list exists. The controller and screen fields hold the last comments screen opened, and
 * the dialog, publish and rotation helpers act on that screen.
 */
package com.MelviRex.PicketLib.Comments;

import static com.MelviRex.PicketLib.Views.assertToast;
import static com.MelviRex.PicketLib.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.MelviRex.PicketLib.ActPager;
import com.MelviRex.PicketLib.AppStart;
import com.MelviRex.PicketLib.MovieAct;
import com.MelviRex.PicketLib.StringResources;
import com.MelviRex.PicketLib.TestServer;
import com.MelviRex.PicketLib.ViewResourceIds;
import com.MelviRex.PicketLib.dialogs.LoadingDialog;
import com.MelviRex.PicketLib.login.CreateAccountFragment;
import com.MelviRex.PicketLib.login.SignInFragment;
import com.MelviRex.controller.RequestController;
import com.facebook.Session;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The comments screen and its sign-in, from the movie screen's comment button, against the backend
 * replacement (seed comments on 501; users ana and luis). Each test writes on a movie of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Set by open(). A test that recreates the screen must refresh screen itself, as
     * commentDialogRotatedThenSentIsPublished does.
     */
    private ActivityController<ActComentarios> controller;
    private ActComentarios screen;

    @Before
    public void startApp() throws Exception {
        // Each test is a new app process: no server session cookie and no Facebook session yet.
        Field cookie = RequestController.class.getDeclaredField("sessionCookie");
        cookie.setAccessible(true);
        cookie.set(null, null);
        Session.setActiveSession(null);
        AppStart.start();
    }

    @Test
    public void commentsShowTheServersListOrNoComments() {
        // Movie 501 carries the seed comments. Stars are read from the rendered row rather than
        // the Comment object, so the row binding is checked too.
        CommentsFragment list = open(501);
        assertEquals("Conmovedora", row(list, "Ana López").title);
        assertEquals(5f, stars(list, "Ana López"), 0);
        assertEquals(4f, stars(list, "Luis Herrera"), 0);

        // Movie 506 has no comments: the adapter is empty, and the empty view shows the NoComments
        // text instead of the loading text.
        list = open(506);
        assertEquals(0, list.getListAdapter().getCount());
        assertEquals(context.getString(StringResources.NoComments), list.emptyView.getText().toString());

        // Home in the action bar must go up to ActPager with exactly FLAG_ACTIVITY_CLEAR_TOP. The
        // flags are compared with equality, so any extra flag fails the test.
        shadowOf(screen).clickMenuItem(android.R.id.home);
        Intent up = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActPager.class.getName(), up.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, up.getFlags());
    }

    @Test
    public void newUserCreatesAnAccountSignsInAndPublishes() {
        CommentsFragment list = open(504);
        // Capitalised as a keyboard writes the first letter.
        String email = "Nuevo" + System.nanoTime() + "@correo.example";
        // Tapping the own-rating area while signed out brings up the sign-in choice. Option 1 is
        // the app's own account; option 0 is Facebook, as
        // facebookSignInPublishesUnderTheFacebookUser uses it.
        list.getView().findViewById(ViewResourceIds.rlMyRating).performClick();
        choose("siginServer", 1);
        DialogFragment account = dialog("PicketLoginDialog");
        ((ViewGroup) account.getView().findViewById(ViewResourceIds.fixed_tabs)).getChildAt(1).performClick();
        View create = page(account, CreateAccountFragment.class);
        // An address without a full domain, then mismatched passwords: each must give its own
        // toast before the valid submit goes through.
        submit(create, "Nuevo", "Nuevo@correo", "clave1", "clave1");
        assertToast(context, StringResources.errorInvalidEmail);
        submit(create, "Nuevo", email, "clave1", "clave2");
        assertToast(context, StringResources.passwordsDontMatch);
        submit(create, "Nuevo", email, "clave1", "clave1");
        // The activation message appears in the login dialog's child fragment manager, not the
        // screen's.
        DialogFragment created = dialog(account.getChildFragmentManager(), "SimpleDialog");
        assertEquals(context.getString(StringResources.activateAccountInstructions),
                text(created.getView(), ViewResourceIds.tvDialogContent));

        // The new account signs in right after creation. publish() then waits for the published
        // toast and for the write dialog to close.
        signIn(account, email, "clave1");
        publish(4, "Divertida", "Buen final");
        // The row's user name is the name given when the account was created.
        assertEquals("Divertida", row(list, "Nuevo").title);
        assertEquals(4f, stars(list, "Nuevo"), 0);

        // Reopening reloads the list from the server, which shows the comment and rating were
        // stored. The header rating bar must show the user's own rating.
        list = open(504);
        assertEquals("Buen final", row(list, "Nuevo").text);
        assertEquals(4f, stars(list, "Nuevo"), 0);
        assertEquals(4f, list.ratingBar.getRating(), 0);
    }

    @Test
    public void editingReplacesTheOwnComment() {
        // Stored credentials with login method 1 let the app sign in by itself, so tapping the
        // rating area opens the write dialog directly.
        signedInAs("luis@correo.example", "luis1234", 2);
        CommentsFragment list = open(505);
        list.getView().findViewById(ViewResourceIds.rlMyRating).performClick();
        // An empty comment text is accepted as long as stars and a title are given.
        publish(2, "Primera", "");
        list.getView().findViewById(ViewResourceIds.rlMyRating).performClick();
        // Reopening the write dialog prefills it with the title already published.
        assertEquals("Primera", text(dialog("WriteCommentDialog").getView(), ViewResourceIds.etTitle));
        publish(5, "Corregida", "Mejor de lo que pensé");

        list = open(505);
        assertEquals("Corregida", row(list, "Luis Herrera").title);
        assertEquals(5f, stars(list, "Luis Herrera"), 0);
        // Counts this user's rows to show the edit replaced the first comment instead of adding a
        // second one.
        int luis = 0;
        for (int i = 0; i < list.getListAdapter().getCount(); i++)
            luis += ((Comment) list.getListAdapter().getItem(i)).userName.equals("Luis Herrera") ? 1 : 0;
        assertEquals(1, luis);
    }

    @Test
    public void commentNeedsStarsAndATitleForItsText() {
        signedInAs("luis@correo.example", "luis1234", 2);
        CommentsFragment list = open(501);
        list.getView().findViewById(ViewResourceIds.rlMyRating).performClick();
        CommentDialog write = dialog("WriteCommentDialog");
        // Zero stars is rejected first with movieNotRated. Then stars and a comment text without a
        // title are rejected with titleNotPresent.
        fill(write, 0, "Sin estrellas", "");
        write.getView().findViewById(ViewResourceIds.btnAccept).performClick();
        assertToast(context, StringResources.movieNotRated);
        fill(write, 3, "", "Sin título");
        write.getView().findViewById(ViewResourceIds.btnAccept).performClick();
        assertToast(context, StringResources.titleNotPresent);
    }

    @Test
    public void anotherUsersCommentIsRatedHelpfulThenSpam() {
        CommentsFragment list = open(501);
        // Rating another user's comment asks for a sign-in first. After signing in, the
        // rate_comment dialog appears without another tap.
        rateButton(list, "Luis Herrera").performClick();
        choose("siginServer", 1);
        signIn(dialog("PicketLoginDialog"), "ana@correo.example", "ana12345");
        // Options 0 and 2 of rate_comment both answer with commentRatedOk.
        choose("rate_comment", 0);
        assertToast(context, StringResources.commentRatedOk);

        // Clears the recorded toasts, so the second assertToast cannot pass on the first toast.
        ShadowToast.reset();
        rateButton(list, "Luis Herrera").performClick();
        choose("rate_comment", 2);
        assertToast(context, StringResources.commentRatedOk);
    }

    @Test
    public void wrongPasswordShowsTheServersError() {
        CommentsFragment list = open(501);
        list.getView().findViewById(ViewResourceIds.rlMyRating).performClick();
        choose("siginServer", 1);
        DialogFragment account = dialog("PicketLoginDialog");
        // The server's answer to a wrong password is shown in a SimpleDialog, with loginError as
        // its title and errorInvalidPassword as its content.
        signIn(account, "ana@correo.example", "equivocada");
        DialogFragment error = dialog(account.getChildFragmentManager(), "SimpleDialog");
        assertEquals(context.getString(StringResources.loginError), text(error.getView(), ViewResourceIds.tvDialogTitle));
        assertEquals(context.getString(StringResources.errorInvalidPassword), text(error.getView(), ViewResourceIds.tvDialogContent));
    }

    @Test
    public void unknownSignInErrorCodeShowsTheLoginError() throws Exception {
        CommentsFragment list = open(501);
        list.getView().findViewById(ViewResourceIds.rlMyRating).performClick();
        choose("siginServer", 1);
        DialogFragment account = dialog("PicketLoginDialog");
        // A server on port 80 of another loopback address answers the sign-in with code 105.
        HttpServer server = TestServer.answering("127.0.0.2", 80, 200,
                "{\"acciones\":[{\"accion\":\"loginPicket\",\"output\":{\"error_code\":105}}]}");
        try {
            // sp_host_domain sends the sign-in request to the other address. The finally block
            // stops that server even when an assertion fails.
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("sp_host_domain", "127.0.0.2").commit();
            signIn(account, "ana@correo.example", "ana12345");
            DialogFragment error = dialog(account.getChildFragmentManager(), "SimpleDialog");
            assertEquals(context.getString(StringResources.loginError), text(error.getView(), ViewResourceIds.tvDialogTitle));
            // An error code the client has no message for falls back to networkError as the
            // dialog's content.
            assertEquals(context.getString(StringResources.networkError), text(error.getView(), ViewResourceIds.tvDialogContent));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void facebookSignInPublishesUnderTheFacebookUser() {
        CommentsFragment list = open(503);
        list.getView().findViewById(ViewResourceIds.rlMyRating).performClick();
        // Option 0 signs in through Facebook, and the write dialog follows without any further
        // sign-in step in this test.
        choose("siginServer", 0);
        publish(3, "Desde Facebook", "Entretenida");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Login method 0 and the Facebook id are stored, and the published comment carries the
        // server user id that was stored with them.
        assertEquals(0, prefs.getInt("server_login_method", -1));
        assertEquals(100000000000001L, prefs.getLong("us_facebook_id", -1));
        Comment mine = row(list, "Usuario de Facebook");
        assertEquals("Desde Facebook", mine.title);
        assertEquals(prefs.getLong("us_usuario_id", -1), mine.userId);
    }

    @Test
    public void notSignedInAnswerSignsInAgainAndRetries() {
        // Stored credentials the server no longer accepts: its answer is error_code 2.
        signedInAs("ana@correo.example", "vieja", 1);
        CommentsFragment list = open(502);
        list.getView().findViewById(ViewResourceIds.rlMyRating).performClick();
        CommentDialog write = dialog("WriteCommentDialog");
        fill(write, 3, "Reintento", "");
        // The send is answered as not signed in, which brings up the sign-in choice. After signing
        // in, the comment is sent again without another tap on accept.
        write.getView().findViewById(ViewResourceIds.btnAccept).performClick();
        choose("siginServer", 1);
        signIn(dialog("PicketLoginDialog"), "ana@correo.example", "ana12345");
        assertToast(context, StringResources.commentPublished);
        assertEquals("Reintento", row(list, "Ana López").title);
    }

    @Test
    public void rotatedScreenKeepsOneCommentsList() {
        open(501);
        // recreate() restores fragments from saved state. The screen must not add a second
        // CommentsFragment on top of the restored one.
        controller.recreate();
        int lists = 0;
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments())
            lists += f instanceof CommentsFragment ? 1 : 0;
        assertEquals(1, lists);
    }

    @Test
    public void commentDialogRotatedThenSentIsPublished() {
        signedInAs("ana@correo.example", "ana12345", 1);
        CommentsFragment list = open(601);
        list.getView().findViewById(ViewResourceIds.rlMyRating).performClick();
        dialog("WriteCommentDialog");
        // The write dialog is open during the recreate and comes back with the new activity.
        // screen is refreshed so that dialog() looks in the new fragment manager.
        controller.recreate();
        screen = controller.get();
        // The restored list fragment lives in android.R.id.content, the same container open()
        // reads.
        list = (CommentsFragment) screen.getSupportFragmentManager().findFragmentById(android.R.id.content);
        publish(4, "Tras girar", "");
        assertEquals("Tras girar", row(list, "Ana López").title);
    }

    @Test
    public void loadingDismissedRightAfterShowingCloses() {
        open(501);
        // Dismissing before the main looper has run the pending show must still leave the dialog
        // removed once the looper idles.
        LoadingDialog loading = LoadingDialog.newInstance(StringResources.LoadingComments);
        loading.show(screen);
        loading.dismiss();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(loading.isAdded());
    }

    @Test
    public void loadingShownWhileRotatingKeepsItsMessage() {
        open(501);
        // Shown and idled before recreate(), so its message has to survive the saved state.
        LoadingDialog.newInstance(StringResources.SendingComment).show(screen);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        controller.recreate();
        String sending = context.getString(StringResources.SendingComment);
        // Waits for a restored LoadingDialog whose message view still reads the SendingComment
        // text.
        assertTrue(TestServer.waitUntil(() -> controller.get().getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof LoadingDialog && sending.equals(text(f.getView(), ViewResourceIds.tvMessage)))));
    }

    /** Opens the movie screen and taps its comment button; waits until the comments are loaded. */
    private CommentsFragment open(long movieId) {
        // The movie screen is built from its id extra alone. Its comment button starts
        // ActComentarios, which is then built from the intent that was started.
        Intent intent = new Intent(context, MovieAct.class).putExtra("pelicula_id", movieId);
        MovieAct movie = Robolectric.buildActivity(MovieAct.class, intent).setup().get();
        movie.findViewById(ViewResourceIds.ivComment).performClick();
        Intent next = shadowOf(movie).getNextStartedActivity();
        controller = Robolectric.buildActivity(ActComentarios.class, next).setup();
        screen = controller.get();
        final CommentsFragment list = (CommentsFragment) screen.getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        // Loaded once the empty view is hidden or its text no longer reads LoadingComments; any
        // other text, such as NoComments, also ends the wait.
        assertTrue(TestServer.waitUntil(() -> list.emptyView.getVisibility() == View.GONE
                || !list.emptyView.getText().toString().equals(context.getString(StringResources.LoadingComments))));
        return list;
    }

    private void signedInAs(String email, String password, long userId) {
        // Only the preferences are written. No sign-in happens until the app reads them, and
        // commit() makes sure they are stored before the next screen opens.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("server_login_method", 1)
                .putString("us_email", email).putString("us_password", password).putLong("us_usuario_id", userId).commit();
    }

    private <T extends Fragment> T dialog(String tag) {
        return dialog(screen.getSupportFragmentManager(), tag);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T dialog(final FragmentManager fm, final String tag) {
        assertTrue("no " + tag, TestServer.waitUntil(() -> fm.findFragmentByTag(tag) != null
                && fm.findFragmentByTag(tag).getView() != null));
        return (T) fm.findFragmentByTag(tag);
    }

    private void choose(String tag, int option) {
        ListView options = (ListView) dialog(tag).getView().findViewById(android.R.id.list);
        // performItemClick is given a fresh row view built by the adapter, so no laid-out child is
        // needed.
        options.performItemClick(options.getAdapter().getView(option, null, options), option, option);
    }

    private View page(DialogFragment account, final Class<?> type) {
        final FragmentManager pages = account.getChildFragmentManager();
        // The pages appear asynchronously. The wait's result is not checked, so if the page never
        // appears the lookup below gets null.
        TestServer.waitUntil(() -> find(pages, type) != null && find(pages, type).getView() != null);
        return find(pages, type).getView();
    }

    /**
     * First fragment of that class in the manager, or null if there is none.
     */
    private static Fragment find(FragmentManager fm, Class<?> type) {
        for (Fragment f : fm.getFragments())
            if (type.isInstance(f))
                return f;
        return null;
    }

    private void submit(View create, String name, String email, String password, String confirm) {
        ((EditText) create.findViewById(ViewResourceIds.etName)).setText(name);
        ((EditText) create.findViewById(ViewResourceIds.etEmail)).setText(email);
        ((EditText) create.findViewById(ViewResourceIds.etPassword)).setText(password);
        ((EditText) create.findViewById(ViewResourceIds.etConfirmPassword)).setText(confirm);
        create.findViewById(ViewResourceIds.btnAccept).performClick();
        // Waits until the screen's fragment list, as text, no longer names a LoadingDialog. A
        // timeout is ignored.
        TestServer.waitUntil(() -> false == screen.getSupportFragmentManager().getFragments().toString().contains("LoadingDialog"));
    }

    private void signIn(DialogFragment account, String email, String password) {
        // Only fills in the fields and taps accept. Callers wait for what follows, such as a
        // toast, an error dialog or the write dialog.
        View page = page(account, SignInFragment.class);
        ((EditText) page.findViewById(ViewResourceIds.etEmail)).setText(email);
        ((EditText) page.findViewById(ViewResourceIds.etPassword)).setText(password);
        page.findViewById(ViewResourceIds.btnAccept).performClick();
    }

    /** Writes in the comment dialog, sends it and waits for the published toast. */
    private void publish(int stars, String title, String comment) {
        CommentDialog write = dialog("WriteCommentDialog");
        fill(write, stars, title, comment);
        write.getView().findViewById(ViewResourceIds.btnAccept).performClick();
        // The toast is reset so the next assertToast sees only new toasts. The wait then lets the
        // dialog close before the list is read.
        assertToast(context, StringResources.commentPublished);
        ShadowToast.reset();
        TestServer.waitUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("WriteCommentDialog") == null);
    }

    private static void fill(CommentDialog write, int stars, String title, String comment) {
        ((RatingBar) write.getView().findViewById(ViewResourceIds.ratingBar)).setRating(stars);
        ((EditText) write.getView().findViewById(ViewResourceIds.etTitle)).setText(title);
        ((EditText) write.getView().findViewById(ViewResourceIds.etComment)).setText(comment);
    }

    private static Comment row(CommentsFragment list, String user) {
        return (Comment) list.getListAdapter().getItem(position(list, user));
    }

    /**
     * Index of the first comment with that user name. Fails the test when there is none.
     */
    private static int position(CommentsFragment list, String user) {
        for (int i = 0; i < list.getListAdapter().getCount(); i++)
            if (((Comment) list.getListAdapter().getItem(i)).userName.equals(user))
                return i;
        throw new AssertionError("no comment by " + user);
    }

    private static View rowView(CommentsFragment list, String user) {
        // Builds a fresh row view for that position instead of reading a laid-out child, so rows
        // that are off screen work too.
        return list.getListAdapter().getView(position(list, user), null, list.getListView());
    }

    private static float stars(CommentsFragment list, String user) {
        return ((RatingBar) rowView(list, user).findViewById(ViewResourceIds.rbUserRating)).getRating();
    }

    /**
     * ivSpam on another user's row is the button that opens the rate_comment dialog after sign-in.
     */
    private static View rateButton(CommentsFragment list, String user) {
        View row = rowView(list, user);
        assertNotNull(row);
        return row.findViewById(ViewResourceIds.ivSpam);
    }
}
