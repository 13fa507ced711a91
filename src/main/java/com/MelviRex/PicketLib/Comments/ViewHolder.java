/*
 * Caches a comment row's child views and its current adapter position; CommentAdapter stores it as
 * the row's tag, and SpamClickListener reads the position back.
 */
package com.MelviRex.PicketLib.Comments;

import android.widget.RatingBar;
import android.widget.TextView;

class ViewHolder {

    final CommentAdapter adapter;

    TextView titleView;

    TextView userView;

    TextView commentView;

    RatingBar ratingBar;

    int position;

    ViewHolder(CommentAdapter adapter) {
        this.adapter = adapter;
    }
}
