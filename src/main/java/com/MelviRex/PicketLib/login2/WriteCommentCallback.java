/*
 * Handles the server reply to a comment request. It finds the insertarComentario entry in the
 * reply array and branches on its error_code. On success it stores the saved comment locally,
 * tells the action's listeners and closes the comment dialog. On a login error it logs in and
 * resubmits; otherwise it shows an error. The progress dialog is closed in every case.
 */
package com.MelviRex.PicketLib.login2;

import android.support.v4.app.FragmentActivity;

import com.MelviRex.PicketLib.StringResources;
import com.MelviRex.PicketLib.Comments.Comment;
import com.MelviRex.PicketLib.dialogs.LoadingDialog;
import com.MelviRex.PicketLib.login.LoginFinishedListener;
import com.MelviRex.PicketLib.model.MoviesDatabase;
import com.MelviRex.controller.ResponseListener;
import com.MelviRex.log.AppLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class WriteCommentCallback implements ResponseListener {

    final WriteCommentAction action;
    private final FragmentActivity activity;
    private final LoadingDialog loadingDialog;

    WriteCommentCallback(WriteCommentAction action, FragmentActivity activity, LoadingDialog loadingDialog) {
        this.action = action;
        this.activity = activity;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onData(Object data) {

        final String accion = "insertarComentario";

        try {
            JSONArray respuestas = (JSONArray) data;
            JSONObject accionObject = null;
            JSONObject output = null;
            int errorCode;

            // Stops at the first matching entry; if none matches, the last entry read is used.
            for (int i = 0, l = respuestas.length(); i < l; i++) {
                accionObject = respuestas.getJSONObject(i);

                if (accionObject.has("accion") && accionObject.getString("accion").contentEquals(accion)) {
                    break;
                }
            }

            output = accionObject.getJSONObject("output");
            errorCode = output.getInt("error_code");

            if (errorCode == 0) {
                //parsear comentario
                Comment comment = Comment.fromJson(output.getJSONObject("comentario"));
                // The comment is stored as the server returned it, with its new id. release runs
                // in finally, so the database is freed even if the insert throws.
                MoviesDatabase db = MoviesDatabase.getInstance(activity);
                if (db != null) {
                    try {
                        db.insertComentario(comment.commentId, comment.userId, comment.peliculaId, comment.rating, comment.title, comment.text);
                    } finally {
                        db.release();
                    }

                }

                // Listeners get the parsed server comment, not the submission that was sent.
                action.notifyListeners(comment);

                activity.runOnUiThread(new CommentPublishedRunnable(this, activity));
            } else {

                // Code 2 means the login was rejected: the login flow runs, and RetryWriteComment
                // then resends action.comment.
                if (errorCode == 2) {
                    AppLog.error("WriteCommentAction", "Login error, retry");
                    LoginFinishedListener loginRetry = new RetryWriteComment(this);
                    action.loginThenRun(loginRetry);
                } else {
                    // Any other code reuses onError; unless that code is -2, the user sees the
                    // network error.
                    onError(errorCode, "");
                }
            }

        } catch (JSONException e) {
            com.google.analytics.tracking.android.EasyTracker.getTracker().sendEvent("Errores", "CreateAccountFragment.java processValues() JSONException", AppLog.getStackTraceString(e), 0L);
            AppLog.error("WriteCommentAction", AppLog.getStackTraceString(e));
        } finally {
            // Runs after every path, including the login retry and a JSONException, which
            // otherwise shows the user nothing.
            activity.runOnUiThread(new DismissProgressRunnable(this, loadingDialog));
        }
    }

    @Override
    public void onError(int errorCode, String msg) {
        // Nothing is shown when the comment dialog is no longer attached.
        if (action.dialog.isAdded()) {
            int messageId = (errorCode == -2) ? StringResources.noInternetConnection : StringResources.networkError;
            activity.runOnUiThread(new ShowToastAndDismissRunnable(this, activity, messageId, loadingDialog));
        }
    }
}
