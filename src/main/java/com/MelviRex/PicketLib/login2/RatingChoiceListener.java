/*
 * Turns the chosen option index into a usefulness score and submits it through the rate action.
 */
package com.MelviRex.PicketLib.login2;

import com.MelviRex.PicketLib.dialogs.OptionSelectedListener;

class RatingChoiceListener implements OptionSelectedListener {

    final RateCommentAction action;

    RatingChoiceListener(RateCommentAction action) {
        this.action = action;
    }

    @Override
    public void onOptionSelected(int which) {
        int usefulness = 0;
        // Index 0 (helpful) gives 1 and index 2 (spam) gives -1. Index 1 (unhelpful), or any other
        // index, keeps 0.
        switch (which) {
            case 0:
                usefulness = 1;
                break;
            case 2:
                usefulness = -1;
                break;
        }

        CommentRating rating = new CommentRating(action.comment.userId, action.comment.commentId, usefulness);

        action.submitRating(rating);
    }
}
