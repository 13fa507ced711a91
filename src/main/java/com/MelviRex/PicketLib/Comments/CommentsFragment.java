/*
 * Shows the comments for one movie as a list under a header that holds the movie's name, its
 * poster, the user's own rating and, outside the pro app, an ad. onActivityCreated reads the own
 * rating from the local comentario table and starts a server request whose CommentsRequestCallback
 * fills the list; meanwhile it installs an empty CommentAdapter. When WriteCommentAction reports a
 * change through onCommentChanged, the own rating is reloaded and the user's comment is updated,
 * inserted or removed. List and widget changes go through small Runnables posted with
 * runOnUiThread, and every lifecycle call is forwarded to the Facebook UiLifecycleHelper.
 */
package com.MelviRex.PicketLib.Comments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.MelviRex.PicketLib.LayoutResources;
import com.MelviRex.PicketLib.StringResources;
import com.MelviRex.PicketLib.ViewResourceIds;
import com.MelviRex.PicketLib.dialogs.LoadingDialog;
import com.MelviRex.PicketLib.imagecache.ImageCacheManager;
import com.MelviRex.PicketLib.login.SessionStatusManager;
import com.MelviRex.PicketLib.login2.CommentListener;
import com.MelviRex.PicketLib.login2.PicketApi;
import com.MelviRex.PicketLib.model.MoviesDatabase;
import com.MelviRex.PicketLib.Utils.ModelUtils;
import com.MelviRex.ads.AdContainer;
import com.MelviRex.log.AppLog;
import com.facebook.UiLifecycleHelper;

import java.util.Locale;
import java.util.Map;

public class CommentsFragment extends ListFragment implements CommentListener {

    /**
     * Set by newInstance and kept across recreation only through the pelicula_id entry written in
     * onSaveInstanceState, since it is not stored in the fragment arguments.
     */
    long peliculaId;

    /**
     * Lives in the header, so it stays null when onCreateView found no movie info; onError checks
     * it before posting.
     */
    TextView emptyView;

    RatingBar ratingBar;

    private SharedPreferences prefs;

    private UiLifecycleHelper facebookHelper;

    /**
     * Shared with the Facebook helper and with the comment and spam actions started from this
     * list.
     */
    SessionStatusManager sessionStatusManager;

    public static CommentsFragment newInstance(long peliculaId) {
        CommentsFragment f = new CommentsFragment();
        f.peliculaId = peliculaId;
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sessionStatusManager = new SessionStatusManager(
                "ComentariosFragment");

        // The helper must be created here and receive each lifecycle call that follows, as the
        // overrides below do.
        facebookHelper = new UiLifecycleHelper(getActivity(), sessionStatusManager);
        facebookHelper.onCreate(savedInstanceState);

        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

        if (savedInstanceState != null) {
            peliculaId = savedInstanceState.getLong("pelicula_id");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutResources.comentarios, container,
                false);

        // Returns null when the movie is unknown; otherwise the name and poster are read under
        // nombre and poster.
        Map<String, String> mMapInfo = ModelUtils.getMovieInfo(getActivity(),
                peliculaId);

        if (mMapInfo != null) {
            ListView mList = (ListView) view.findViewById(android.R.id.list);

            LinearLayout header = (LinearLayout) inflater.inflate(
                    LayoutResources.comentario_header, mList, false);

            // The non-selectable header is added before onActivityCreated sets the adapter, the
            // order older ListView versions need.
            mList.addHeaderView(header, null, false);

            TextView mTextViewNombre = (TextView) header
                    .findViewById(ViewResourceIds.tvNombre);
            ImageView mImagePoster = (ImageView) header.findViewById(ViewResourceIds.ivPoster);
            ratingBar = (RatingBar) header.findViewById(ViewResourceIds.rbMyRaiting);

            ImageCacheManager mImageCacheManager = ModelUtils
                    .createPosterLoader(getActivity(), new Handler());

            mTextViewNombre.setText(mMapInfo.get("nombre"));
            mImageCacheManager.displayImage(String.valueOf(peliculaId),
                    mMapInfo.get("poster"), mImagePoster);

            header.findViewById(ViewResourceIds.rlMyRating)
                    .setOnClickListener(new RatingClickListener(this));

            emptyView = (TextView) header.findViewById(ViewResourceIds.emptyView);

            // Index 1 places the ad right after the header's first child.
            if (!ModelUtils.isPicketProApp(getActivity())) {
                AdContainer adView = new AdContainer(getActivity(),
                        "ComentariosFragment", 2);

                adView.setId(ViewResourceIds.adContainerID);
                header.addView(adView, 1);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                layoutParams.gravity = Gravity.CENTER_HORIZONTAL;

                // One dp in pixels, rounded up: density 1.5 gives 1.5, so 2 px above and below the
                // ad.
                int px = (int) Math.ceil(TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 1, getResources()
                                .getDisplayMetrics()));

                layoutParams.setMargins(0, px, 0, px);
                adView.setLayoutParams(layoutParams);

            }
        } else {
            AppLog.error("ComentariosFragment",
                    "mMapInfo is null " + peliculaId);
            // With no movie info the fragment gets no view, and the error is logged with the id.
            view = null;
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The adapter installed here starts empty; UpdateCommentsRunnable refills it, or builds a
        // new one if it was cleared.
        loadMyRating();
        loadComments();

        this.setListAdapter(new CommentAdapter(this, getActivity(), 0, 0,
                new CommentList()));
    }

    @Override
    public void onResume() {
        super.onResume();
        facebookHelper.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        facebookHelper.onSaveInstanceState(outState);
        outState.putLong("pelicula_id", peliculaId);
    }

    @Override
    public void onPause() {
        super.onPause();
        facebookHelper.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the adapter with the view makes later callbacks see null: updateMyComment then
        // returns early and UpdateCommentsRunnable builds a fresh adapter.
        this.setListAdapter(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        facebookHelper.onDestroy();
        // Logs how many callbacks the session manager still holds after the helper's teardown.
        AppLog.debug("ComentariosFragment","facebook observers count = "+this.sessionStatusManager.getCallbackCount());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        facebookHelper.onActivityResult(requestCode, resultCode, data);
    }

    private void loadComments() {
        final FragmentActivity activity = getActivity();
        // A missing or finishing activity skips both the request and the loading dialog.
        if (activity == null || activity.isFinishing()) {
            AppLog.warn("ComentariosFragment",
                    "loginWithFacebook() activity is null of finishing");
        } else {

            final LoadingDialog loading = LoadingDialog
                    .newInstance(StringResources.LoadingComments);
            loading.show(activity);

            CommentsRequestCallback callback = new CommentsRequestCallback(this,
                    activity, loading);

            // -1 when no user id is stored; it is sent as is.
            long usuarioId = prefs.getLong("us_usuario_id", -1);
            new PicketApi(getActivity())
                    .getComments(usuarioId, peliculaId, callback);
        }

    }

    @Override
    public void onCommentChanged(Comment updateComment) {
        loadMyRating();

        updateMyComment(updateComment);

        // runOnUiThread runs at once on the UI thread and queues otherwise, so either way the list
        // change posted by updateMyComment happens before this empty-view check.
        ListAdapter adapter = getListAdapter();

        if (adapter != null && this.isAdded()) {
            this.getActivity().runOnUiThread(
                    new UpdateEmptyViewRunnable(this, adapter));
        }
    }

    private void loadMyRating() {
        final FragmentActivity activity = getActivity();
        if (activity != null && !activity.isFinishing() && this.isAdded()) {
            MoviesDatabase db = MoviesDatabase.getInstance(getActivity());
            if (db != null) {
                try {

                    long usuarioId = prefs.getLong("us_usuario_id", -1);
                    // Locale.US keeps the digits ASCII on any device: movie 42 and user 7 give
                    // cm_pelicula_id=42 and cm_usuario_id=7.
                    String where = String.format(Locale.US, "%s=%d and %s=%d",
                            "cm_pelicula_id", peliculaId, "cm_usuario_id",
                            usuarioId);
                    Cursor c = db.query("comentario",
                            new String[]{"cm_calificacion"}, where, null);
                    if (c != null) {
                        try {
                            // No stored row leaves 0, which empties the rating bar.
                            int rating = 0;
                            if (c.moveToFirst()) {
                                rating = c.getInt(0);
                            }
                            activity.runOnUiThread(
                                    new SetRatingRunnable(this, rating));

                        } finally {
                            // The cursor is closed before the database is released, and the outer
                            // finally releases the database even if the query throws.
                            c.close();
                        }
                    }
                } finally {
                    db.release();
                }
            }
        }
    }

    /**
     * Finds the user's comment by commentId and copies in its rating, title and text, leaving date
     * and user name as they were; the list change itself runs on the UI thread. With no match, the
     * comment is queued for insertion at the top. Unlike the adapter, this text test does not
     * trim, so a title made only of spaces still counts as text.
     */
    final void updateMyComment(Comment myComment) {

        CommentAdapter adapter = (CommentAdapter) getListAdapter();
        FragmentActivity activity = getActivity();
        if (adapter == null || activity == null) {
            return;
        }

        // a comment with neither title nor text is removed from the list
        boolean hasTexto = myComment.title.length() > 0
                || myComment.text.length() > 0;
        int count = adapter.getCount();

        for (int i = 0; i < count; i++) {
            Comment comentario = adapter.getItem(i);
            AppLog.debug(
                    "ComentariosFragment",
                    String.valueOf(comentario.commentId) + " == "
                            + myComment.commentId);
            if (comentario.commentId == myComment.commentId) {
                comentario.rating = myComment.rating;
                comentario.title = myComment.title;
                comentario.text = myComment.text;
                activity.runOnUiThread(
                        new NotifyItemRunnable(this, hasTexto, adapter, comentario));
                return;
            }
        }

        // Example: a new comment with id 9 and title Good finds no row and is inserted first; one
        // with empty title and text is never added.
        activity.runOnUiThread(
                new InsertItemRunnable(this, hasTexto, adapter, myComment));
    }

    /**
     * Lets CommentsRequestCallback raise a toast from whatever thread delivers the response.
     */
    final void showToast(FragmentActivity activity, int stringId) {
        activity.runOnUiThread(
                new ToastRunnable(this, activity, stringId));
    }

}
