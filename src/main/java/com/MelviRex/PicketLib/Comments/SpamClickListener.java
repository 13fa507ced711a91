/*
 * Shared by every row's spam icon: it finds the tapped comment through the row's ViewHolder
 * position and starts a RateCommentAction for it.
 */
package com.MelviRex.PicketLib.Comments;

import android.view.View;

import com.MelviRex.PicketLib.login2.RateCommentAction;

class SpamClickListener implements View.OnClickListener {

    final CommentAdapter adapter;

    SpamClickListener(CommentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // Assumes the icon is a direct child of the row view that carries the holder tag.
        View row = (View) v.getParent();
        ViewHolder holder = (ViewHolder) row.getTag();
        Comment comentario = adapter.getItem(holder.position);
        RateCommentAction action = new RateCommentAction(comentario,
                adapter.fragment, adapter.fragment.sessionStatusManager);

        action.execute();
    }

}
