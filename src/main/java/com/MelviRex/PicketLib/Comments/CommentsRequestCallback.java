/*
 * Handles the server's reply to the comments request. It checks the error code inside the first
 * element's output object, then stores and shows the user's own comment when present, and finally
 * builds the full list and posts it to the UI thread. On every onData path a posted runnable
 * dismisses the loading dialog, while onError shows a network message instead.
 */
package com.MelviRex.PicketLib.Comments;

import android.support.v4.app.FragmentActivity;

import com.MelviRex.PicketLib.StringResources;
import com.MelviRex.PicketLib.dialogs.LoadingDialog;
import com.MelviRex.PicketLib.model.MoviesDatabase;
import com.MelviRex.log.AppLog;
import com.MelviRex.controller.ResponseListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CommentsRequestCallback implements ResponseListener {
    final CommentsFragment fragment;
    private final FragmentActivity activity;
    private final LoadingDialog loading;

    CommentsRequestCallback(CommentsFragment fragment, FragmentActivity activity,
            LoadingDialog loading) {
        this.fragment = fragment;
        this.activity = activity;
        this.loading = loading;
    }

    @Override
    public void onData(Object response) {
        AppLog.debug("ComentariosFragment",
                "updateComments() onRequestOk() activity.isFinishing()->"
                        + activity.isFinishing());
        AppLog.debug("ComentariosFragment",
                "fragment added = " + fragment.isAdded());
        // The response must be a JSONArray shaped like [{"output": {...}}]; only element 0 is
        // read.
        JSONArray jArray = (JSONArray) response;

        try {
            JSONObject jObject = jArray.getJSONObject(0).getJSONObject(
                    "output");
            int errorCode = jObject.getInt("error_code");
            // A non-zero code is logged, sent to analytics with value 0 and shown as a
            // network-error toast; the return still runs the finally block, so the dialog closes.
            if (errorCode != 0) {
                // error_description is optional and becomes an empty string when absent.
                String error = "error_code= "
                        + errorCode
                        + " error_description="
                        + (jObject.has("error_description") ? jObject
                        .getString("error_description")
                        : "");

                AppLog.error("ComentariosFragment", error);
                com.google.analytics.tracking.android.EasyTracker.getTracker().sendEvent("Errores",
                        "ComentariosFragment.java updateComments() ServerError", error, (long) 0);
                fragment.showToast(activity, StringResources.networkError);
                return;
            }

            // The own comment is saved with its server date and merged into the list even when the
            // activity is finishing; if the database is unavailable, only the list is updated.
            if (jObject.has("my_comment")) {
                Comment comment = Comment.fromJson(jObject
                        .getJSONObject("my_comment"));
                MoviesDatabase db = MoviesDatabase.getInstance(activity);
                if (db != null) {
                    try {
                        db.insertComentarioWithDate(comment.commentId,
                                comment.userId, comment.peliculaId,
                                comment.rating, comment.title, comment.text,
                                comment.date);
                    } finally {
                        db.release();
                    }
                }
                fragment.updateMyComment(comment);
            }

            if (!activity.isFinishing() && fragment.isAdded()) {
                // A missing all_comments key throws, which skips the list update but still
                // dismisses the dialog.
                JSONArray array = jObject.getJSONArray("all_comments");
                CommentList comentarios = new CommentList(array);

                activity.runOnUiThread(
                        new UpdateCommentsRunnable(this, comentarios, activity));
            }

        } catch (JSONException e) {
            com.google.analytics.tracking.android.EasyTracker.getTracker().sendEvent("Errores",
                    "CreateAccountFragment.java updateComments() JSONException",
                    AppLog.getStackTraceString(e), (long) 0);
            AppLog.error("ComentariosFragment", AppLog.getStackTraceString(e));
        } finally {
            activity.runOnUiThread(new DismissLoadingRunnable(this, loading));
        }
    }

    @Override
    public void onError(final int errorCode, String message) {
        // Nothing is posted when the fragment has no empty view; otherwise ShowErrorRunnable sets
        // its text, shows a toast and dismisses the dialog.
        if (fragment.emptyView != null) {
            activity.runOnUiThread(
                    new ShowErrorRunnable(this, errorCode, activity, loading));
        }
    }
}
