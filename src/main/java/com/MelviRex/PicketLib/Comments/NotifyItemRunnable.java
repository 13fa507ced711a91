/*
 * Finishes an in-place edit of the user's comment on the UI thread, redrawing the list or, for a
 * comment with no title or text, removing its row.
 */
package com.MelviRex.PicketLib.Comments;

class NotifyItemRunnable implements Runnable {

    final CommentsFragment fragment;
    private final boolean hasTexto;
    private final CommentAdapter adapter;
    private final Comment comentario;

    NotifyItemRunnable(CommentsFragment fragment, boolean hasTexto, CommentAdapter adapter,
            Comment comentario) {
        this.fragment = fragment;
        this.hasTexto = hasTexto;
        this.adapter = adapter;
        this.comentario = comentario;
    }

    @Override
    public void run() {
        if (hasTexto) {
            adapter.notifyDataSetChanged();
        } else {
            // remove matches by equals, which Comment leaves as identity; this works because
            // comentario is the adapter's own object.
            adapter.remove(comentario);
        }
    }

}
