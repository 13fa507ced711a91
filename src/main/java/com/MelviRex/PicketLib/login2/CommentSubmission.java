/*
 * Immutable value holding one comment from CommentDialog for WriteCommentAction to send.
 */
package com.MelviRex.PicketLib.login2;

/**
 * A comment as written in CommentDialog: what WriteCommentAction sends as insertarComentario.
 */
public class CommentSubmission {

    /**
     * The constructor is public, so code outside the package can build one. The final fields are
     * only readable from inside this package.
     */
    final long userId;
    final long movieId;
    final int rating;
    final String title;
    final String text;

    /**
     * Stores the values as given, with no checks on the rating range or on null title and text.
     */
    public CommentSubmission(long userId, long movieId, int rating, String title, String text) {
        this.userId = userId;
        this.movieId = movieId;
        this.rating = rating;
        this.title = title;
        this.text = text;
    }
}
