/*
 * Opens the comment-writing flow when the header's own-rating area is tapped, building a fresh
 * WriteCommentAction for the fragment's movie with the fragment as its CommentListener, so
 * onCommentChanged can refresh the list afterwards.
 */
package com.MelviRex.PicketLib.Comments;

import android.view.View;

import com.MelviRex.PicketLib.login2.WriteCommentAction;

class RatingClickListener implements View.OnClickListener {

    final CommentsFragment commentsFragment;

    RatingClickListener(CommentsFragment commentsFragment) {
        this.commentsFragment = commentsFragment;
    }

    @Override
    public void onClick(View v) {
        WriteCommentAction action = new WriteCommentAction(
                commentsFragment.peliculaId, commentsFragment,
                commentsFragment.sessionStatusManager);
        action.addListener(commentsFragment);
        action.execute();
    }

}
