/*
 * Opens the theater screen for a tapped theater header row. It finds the entry through the
 * position stored in the row's TheaterHolder and passes its theater id as the "id" extra.
 */
package com.MelviRex.PicketLib.showtimes;

import android.content.Intent;
import android.view.View;

import com.MelviRex.PicketLib.TheaterAct;

class TheaterClickListener implements View.OnClickListener {
    final TheaterShowtimeAdapter adapter;

    TheaterClickListener(TheaterShowtimeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        TheaterHolder rowHolder = (TheaterHolder)view.getTag();
        int position =  rowHolder.position;
        TheaterItem item = (TheaterItem)adapter.getItem(position);

        // Null when the position is beyond the current entries, in which case the tap is ignored.
        if (item != null) {
            Intent dataIntent = new Intent(adapter.activity, TheaterAct.class);

            // Brings an existing theater activity forward instead of stacking a new one.
            dataIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

            dataIntent.putExtra("id", item.theaterId);

            adapter.activity.startActivity(dataIntent);
        }
    }
}
