/*
 * Puts the user's new comment at the top of the list when it has a title or text; updateMyComment
 * posts it only when no existing row matched, and a comment without text is simply not added.
 */
package com.MelviRex.PicketLib.Comments;

class InsertItemRunnable implements Runnable {

    final CommentsFragment fragment;
    private final boolean hasTexto;
    private final CommentAdapter adapter;
    private final Comment comentario;

    InsertItemRunnable(CommentsFragment fragment, boolean hasTexto,
            CommentAdapter adapter, Comment comentario) {
        this.fragment = fragment;
        this.hasTexto = hasTexto;
        this.adapter = adapter;
        this.comentario = comentario;
    }

    @Override
    public void run() {
        if (hasTexto) {
            adapter.insert(comentario, 0);
        }
    }

}
