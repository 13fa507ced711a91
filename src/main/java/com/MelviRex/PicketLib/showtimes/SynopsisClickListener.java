package com.MelviRex.PicketLib.showtimes;

import android.view.View;

import com.MelviRex.log.AppLog;
import com.MelviRex.PicketLib.dialogs.SynopsisDialog;

class SynopsisClickListener implements View.OnClickListener {
    final MovieShowtimeAdapter adapter;

    SynopsisClickListener(MovieShowtimeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // The clicked view is the synopsis button. Its direct parent must be the row that carries
        // the MovieViewHolder tag.
        View parent = (View) view.getParent();
        MovieViewHolder rowHolder = (MovieViewHolder) parent.getTag();
        int position =  rowHolder.position;
        MovieItem item = (MovieItem) adapter.getItem(position);

        AppLog.info(adapter.logTag, "Synopsis clicked position " + position);

        // getItem returns null for a position past the current entries, for example after a reload
        // shrank the list. The dialog receives the adapter's activity plus the movie's id and title.
        if (item != null) {
            SynopsisDialog.newInstance(adapter.activity, item.id, item.title, null);
        }
    }
}
