/*
 * Row click handler that CommentAdapter sets on every row; onClick ignores both the view and the
 * adapter.
 */
package com.MelviRex.PicketLib.Comments;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {

    final CommentAdapter adapter;

    NoOpClickListener(CommentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
    }

}
