/*
 * Per-row cache of a theater row's title and check box views and its theater id, stored as the
 * row's tag.
 */
package com.MelviRex.PicketLib.dialogs;

import android.widget.CompoundButton;
import android.widget.TextView;

class ViewHolder {
    TextView title;
    CompoundButton checkBox;
    Long theaterId;
    final FavoriteTheaterAdapter adapter;

    ViewHolder(final FavoriteTheaterAdapter favoriteTheaterAdapter) {
        adapter = favoriteTheaterAdapter;
    }
}
