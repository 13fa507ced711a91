/*
 * Immutable value holding one comment rating for RateCommentAction to send: the rating user, the
 * rated comment and the usefulness code.
 */
package com.MelviRex.PicketLib.login2;

/**
 * A rating of another user's comment: what RateCommentAction sends as evaluarComentario.
 * usefulness is 1 helpful, 0 unhelpful, -1 spam.
 */
class CommentRating {

    /**
     * The fields are final and package-private, read directly by classes in this package.
     */
    final long userId;
    final long commentId;
    final int usefulness;

    CommentRating(long userId, long commentId, int usefulness) {
        this.userId = userId;
        this.commentId = commentId;
        this.usefulness = usefulness;
    }
}
