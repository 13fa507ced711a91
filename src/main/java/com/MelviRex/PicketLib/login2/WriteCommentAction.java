/*
 * Lets the user write a comment on a movie and sends it. After BaseCommentAction settles the
 * login, onExecute opens a CommentDialog bound to this action. The dialog calls submitComment,
 * which shows a progress dialog and sends the login and comment fields in one request;
 * WriteCommentCallback handles the reply. Listeners added here hear about each comment the server
 * saved.
 */
package com.MelviRex.PicketLib.login2;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.MelviRex.PicketLib.StringResources;
import com.MelviRex.PicketLib.Comments.Comment;
import com.MelviRex.PicketLib.Comments.CommentDialog;
import com.MelviRex.PicketLib.dialogs.LoadingDialog;
import com.MelviRex.PicketLib.login.SessionStatusManager;
import com.MelviRex.controller.RequestApi;
import com.MelviRex.controller.ResponseListener;
import com.MelviRex.log.AppLog;

import java.util.HashSet;
import java.util.Set;

public class WriteCommentAction extends BaseCommentAction<CommentSubmission> {

    /**
     * Set by onExecute or restoreDialog; submitComment and the callbacks read it, so one of those
     * must run first.
     */
    CommentDialog dialog;
    /**
     * The last submission, kept so a login retry can resend it; addParameters also reads it.
     */
    CommentSubmission comment;
    /**
     * A HashSet, so adding the same listener twice notifies it only once, and in no fixed order.
     */
    private Set<CommentListener> listeners = new HashSet<CommentListener>();
    private long movieId;

    public WriteCommentAction(long movieId, Fragment fragment, SessionStatusManager sessionStatusManager) {
        super(fragment, sessionStatusManager);
        this.movieId = movieId;
        this.fragment = fragment;
        this.sessionStatusManager = sessionStatusManager;
    }

    @Override
    void onExecute() {
        FragmentActivity activity = fragment.getActivity();
        if (activity != null && !activity.isFinishing()) {

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
            // -1 is passed on when no user id was ever saved.
            long userId = prefs.getLong("us_usuario_id", -1);

            Bundle args = new Bundle();
            args.putLong("cm_usuario_id", userId);
            args.putLong("pelicula_id", movieId);

            dialog = CommentDialog.newInstance(this);

            dialog.setArguments(args);
            // Kept by the fragment manager, so a recreated dialog finds the comments screen again.
            dialog.setTargetFragment(fragment, 0);
            dialog.show(fragment.getFragmentManager(), "WriteCommentDialog");
        }
    }

    /**
     * Takes over a dialog that the system recreated without its action, with the login that
     * execute would choose.
     */
    public void restoreDialog(CommentDialog dialog) {
        this.dialog = dialog;
        // No login flow runs here: with no stored login, the placeholder is used and requests
        // carry no login fields.
        loginAction = LoginActionFactory.createLoginAction(fragment);
        if (loginAction == null) {
            loginAction = new NullLoginAction();
        }
    }

    public void submitComment(CommentSubmission comment) {
        // This must be set before executeRequest, which calls addParameters and reads these
        // fields.
        this.comment = comment;

        // The activity comes from the dialog rather than the fragment, so after a recreation
        // restoreDialog must already have set dialog.
        FragmentActivity activity = dialog.getActivity();
        if (activity != null && !activity.isFinishing()) {

            LoadingDialog loadingDialog = LoadingDialog.newInstance(StringResources.SendingComment);
            loadingDialog.show(activity);

            ResponseListener listener = new WriteCommentCallback(this, activity, loadingDialog);

            PicketApi api = new PicketApi(activity);
            api.executeRequest(loginAction, this, listener);

        } else {
            AppLog.warn("WriteCommentAction", "La actividad es null o esta por terminar, no se notificará la respuesta");
        }
    }

    public void addListener(CommentListener listener) {
        listeners.add(listener);
    }

    void notifyListeners(Comment comment) {
        for (CommentListener commentListener : listeners) {
            commentListener.onCommentChanged(comment);
        }
    }

    @Override
    public void addParameters(RequestApi request) {

        request.addParam("acciones[]", "insertarComentario");
        // Ids and rating are sent as decimal strings; title and text are sent as given.
        request.addParam("cm_usuario_id", String.valueOf(comment.userId));
        request.addParam("cm_pelicula_id", String.valueOf(comment.movieId));
        request.addParam("cm_calificacion", String.valueOf(comment.rating));
        request.addParam("cm_titulo", comment.title);
        request.addParam("cm_comentario", comment.text);
    }
}
