/*
 * Replaces the list with the comments from the server on the UI thread, shows or hides the
 * empty-state text to match, and sets the header's general rating bar to the list's average.
 */
package com.MelviRex.PicketLib.Comments;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RatingBar;

import com.MelviRex.PicketLib.StringResources;
import com.MelviRex.PicketLib.ViewResourceIds;

class UpdateCommentsRunnable implements Runnable {
    final CommentsRequestCallback callback;
    private final CommentList comentarios;
    private final FragmentActivity activity;

    UpdateCommentsRunnable(CommentsRequestCallback callback, CommentList comentarios,
            FragmentActivity activity) {
        this.callback = callback;
        this.comentarios = comentarios;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (comentarios.size() > 0) {
            callback.fragment.emptyView.setVisibility(View.GONE);
            CommentAdapter adapter = (CommentAdapter) callback.fragment.getListAdapter();
            // The adapter is null after onDestroyView, or if this runs before onActivityCreated
            // has set one; a new adapter then wraps the received list directly.
            if (adapter == null) {
                callback.fragment.setListAdapter(new CommentAdapter(callback.fragment, activity, 0, 0,
                        comentarios));
            } else {
                // Refilled item by item so the existing adapter, and the ListView bound to it,
                // stay in place.
                adapter.clear();
                for (Comment comentario : comentarios) {
                    adapter.add(comentario);
                }
            }
        } else {
            // An empty result clears any existing rows and shows the empty-state text.
            CommentAdapter adapter = (CommentAdapter) callback.fragment.getListAdapter();
            if (adapter != null) {
                adapter.clear();
            }
            callback.fragment.emptyView.setVisibility(View.VISIBLE);
            callback.fragment.emptyView.setText(StringResources.NoComments);
        }
        // Runs for both branches, so an empty list still updates the general rating bar; this
        // needs the fragment's view to exist.
        float general_calificacion = comentarios.getAverageRating();

        RatingBar general_ratingBar = (RatingBar) callback.fragment.getView()
                .findViewById(ViewResourceIds.rbGeneralRating);
        general_ratingBar.setRating(general_calificacion);
    }
}
