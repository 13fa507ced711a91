/*
 * Sets the header's own-rating bar on the UI thread to the value loadMyRating read, where 0 means
 * no stored comment.
 */
package com.MelviRex.PicketLib.Comments;

class SetRatingRunnable implements Runnable {

    final CommentsFragment fragment;
    private final int rating;

    SetRatingRunnable(CommentsFragment fragment, int rating) {
        this.fragment = fragment;
        this.rating = rating;
    }

    @Override
    public void run() {
        fragment.ratingBar.setRating(rating);
    }

}
