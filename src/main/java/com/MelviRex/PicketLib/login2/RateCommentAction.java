/*
 * Lets the user rate a comment as helpful, unhelpful or spam, and sends that rating. After
 * BaseCommentAction settles the login, onExecute shows the options. RatingChoiceListener turns the
 * choice into a CommentRating and calls submitRating. RateCommentCallback handles the reply and
 * calls back into loginThenRun and showToast.
 */
package com.MelviRex.PicketLib.login2;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.MelviRex.PicketLib.Comments.Comment;
import com.MelviRex.PicketLib.StringResources;
import com.MelviRex.PicketLib.dialogs.OptionsDialog;
import com.MelviRex.PicketLib.login.SessionStatusManager;
import com.MelviRex.controller.RequestApi;
import com.MelviRex.controller.ResponseListener;
import com.MelviRex.log.AppLog;

import java.util.ArrayList;

public class RateCommentAction extends BaseCommentAction<CommentRating> {

    Comment comment;
    /**
     * Set by submitRating and read by addParameters and by the retry after a login error; it is
     * null until the first submit.
     */
    CommentRating rating;

    public RateCommentAction(Comment comment, Fragment fragment, SessionStatusManager sessionStatusManager) {
        super(fragment, sessionStatusManager);
        this.comment = comment;
    }

    @Override
    void onExecute() {
        ArrayList<String> list = new ArrayList<String>();
        // The order here fixes the indexes that RatingChoiceListener maps: 0 is helpful, 1 is
        // unhelpful, 2 is spam.
        list.add(fragment.getString(StringResources.helpful));
        list.add(fragment.getString(StringResources.unhelpful));
        list.add(fragment.getString(StringResources.spam));
        OptionsDialog od = OptionsDialog.newInstance(0, list, new RatingChoiceListener(this));
        od.show(fragment.getFragmentManager(), "rate_comment");
    }

    void submitRating(CommentRating rating) {

        this.rating = rating;

        FragmentActivity activity = fragment.getActivity();
        // With no live activity, the rating is dropped and only a log line is written.
        if (activity != null && !activity.isFinishing()) {

            ResponseListener listener = new RateCommentCallback(this, activity);
            PicketApi api = new PicketApi(activity);
            api.executeRequestWithCallback(loginAction, this, listener);

        } else {
            AppLog.warn("RateCommentAction", "loginWithFacebook() activity is null of finishing");
        }
    }

    final void showToast(FragmentActivity activity, int msg) {
        // The toast is posted through runOnUiThread, so the reply callback can call this from any
        // thread.
        activity.runOnUiThread(new ShowToastRunnable(this, activity, msg));
    }

    @Override
    public void addParameters(RequestApi request) {

        request.addParam("acciones[]", "evaluarComentario");
        request.addParam("cu_usuario_id", String.valueOf(rating.userId));
        request.addParam("cu_comentario_id", String.valueOf(rating.commentId));
        request.addParam("cu_utilidad", String.valueOf(rating.usefulness));
    }
}
