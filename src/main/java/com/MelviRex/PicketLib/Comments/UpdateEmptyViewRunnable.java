/*
 * Shows the header's empty-state text when the adapter holds no comments and hides it otherwise;
 * onCommentChanged posts it after the user's own comment changes.
 */
package com.MelviRex.PicketLib.Comments;

import android.view.View;
import android.widget.ListAdapter;

class UpdateEmptyViewRunnable implements Runnable {

    final CommentsFragment fragment;
    private final ListAdapter adapter;

    UpdateEmptyViewRunnable(CommentsFragment fragment, ListAdapter adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public void run() {
        if (adapter.getCount() > 0) {
            fragment.emptyView.setVisibility(View.GONE);
        } else {
            fragment.emptyView.setVisibility(View.VISIBLE);
        }

    }

}
