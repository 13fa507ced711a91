/*
 * Finds the cursor positions of the _id and nombre columns once, so that binding each row does not
 * repeat the lookup. A missing column throws IllegalArgumentException.
 */
package com.MelviRex.PicketLib.dialogs;

import android.database.Cursor;

class ColumnIndexes {
    int idColumn;
    int nameColumn;
    final FavoriteTheaterAdapter adapter;

    public ColumnIndexes(final FavoriteTheaterAdapter favoriteTheaterAdapter, final Cursor cursor) {
        adapter = favoriteTheaterAdapter;
        idColumn = cursor.getColumnIndexOrThrow("_id");
        nameColumn = cursor.getColumnIndexOrThrow("nombre");
    }
}
