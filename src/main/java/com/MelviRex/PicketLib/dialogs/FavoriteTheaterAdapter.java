/*
 * Adapter for the theaters of one city, where each row is a name with a check box for favorite
 * status. loadFavorites copies the favorite count into the dialog's count field, stores each
 * theater's favorito flag in favoriteStates, and shows the cursor. bindView then draws each row
 * from that map. A row tap flips the check box, enforces a limit of 25 favorites through
 * dialog.count, and records the new state in the map, which getFavoriteStates exposes. This class
 * only reads from the database and never writes to it.
 */
package com.MelviRex.PicketLib.dialogs;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.MelviRex.PicketLib.LayoutResources;
import com.MelviRex.PicketLib.StringResources;
import com.MelviRex.PicketLib.Utils.ModelUtils;
import com.MelviRex.PicketLib.ViewResourceIds;
import com.MelviRex.PicketLib.model.MoviesDatabase;
import com.MelviRex.log.AppLog;

import java.util.HashMap;
import java.util.Map;

class FavoriteTheaterAdapter extends CursorAdapter
        implements View.OnClickListener {
    private static final String TAG = "TheaterPickerDialog";

    /**
     * Maps each theater id to its favorite flag. loadFavorites fills it and each row tap updates
     * it.
     */
    private Map<Long, Boolean> favoriteStates;
    /**
     * Built lazily on the first bindView and never rebuilt, so any cursor passed to changeCursor
     * later must keep the same column positions.
     */
    private ColumnIndexes columns;

    /**
     * The dialog's count field is shared with this adapter: loadFavorites sets it and onClick
     * raises or lowers it.
     */
    final TheaterPickerDialog dialog;


    public FavoriteTheaterAdapter(TheaterPickerDialog theaterPickerDialog, Context context, Cursor c) {
        super(context, c);
        dialog = theaterPickerDialog;
        favoriteStates = new HashMap<Long, Boolean>();
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // The row is inflated against the parent but not attached to it, because the list adds the
        // returned view itself.
        RelativeLayout view = (RelativeLayout) dialog.getActivity().getLayoutInflater()
                .inflate(LayoutResources.row_simple_cb, parent, false);
        // The holder is stored as the row's tag so that bindView and onClick can reach its views
        // without searching.
        ViewHolder holder = new ViewHolder(this);
        holder.title = (TextView) view.findViewById(ViewResourceIds.tvTitle);
        holder.checkBox = (CompoundButton) view.findViewById(ViewResourceIds.check1);
        view.setTag(holder);
        // Handle row clicks to toggle the check box
        view.setOnClickListener(this);

        return view;
    }


    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        if (columns == null) {
            columns = new ColumnIndexes(this, cursor);
        }

        ViewHolder holder = (ViewHolder) view.getTag();

        SpannableStringBuilder namebuilder = ModelUtils.formatCinemaName(context, cursor.getString(columns.nameColumn), null);
        holder.title.setText(namebuilder);

        Long theaterId = cursor.getLong(columns.idColumn);
        // Auto-unboxing a missing entry throws NullPointerException, so every id in the cursor
        // must have been loaded by loadFavorites.
        holder.checkBox.setChecked(favoriteStates.get(theaterId));
        holder.theaterId = theaterId;

    }


    @Override
    public void onClick(View v) {
        ViewHolder holder = (ViewHolder) v.getTag();

        // The whole row takes the click, so the new state is the opposite of what the box
        // currently shows.
        boolean newValue = !holder.checkBox.isChecked();

        AppLog.log(TAG, "onClick() newValue " + newValue + " theaterId " + holder.theaterId);
        // Maximum favorites
        if (newValue) {
            // At 25 favorites, checking another row is refused with a toast, and the box, the map
            // and count all stay as they were. Example: with count at 25, tapping an unchecked row
            // leaves count at 25. Unchecking is always allowed.
            if (dialog.count >= 25) {
                String s = mContext.getString(StringResources.maximumTheaters);
                // The maximumTheaters string is used as a format string and filled with 25.
                String format = String.format(s, 25);
                Toast.makeText(mContext, format, Toast.LENGTH_LONG).show();
                AppLog.warn(TAG, "Max favorites reached " + dialog.count);
                return;
            }
            dialog.count++;
        } else {
            dialog.count--;
        }
        holder.checkBox.setChecked(newValue);
        // Only this in-memory map records the change.
        favoriteStates.put(holder.theaterId, newValue);

        AppLog.log(TAG, "onClick() " + favoriteStates.toString());

    }


    /**
     * _id is the city whose theaters are queried through getComplejosByCity.
     */
    public void loadFavorites(long _id) {
        // The map is cleared first so that entries from a city loaded earlier do not stay in it.
        favoriteStates.clear();
        MoviesDatabase moviesDatabase = MoviesDatabase.getInstance(mContext);
        if (moviesDatabase != null) {
            try {
                // This sets dialog.count, which the 25-favorite check in onClick compares against.
                dialog.count = moviesDatabase.countFavoriteComplejos();
                // Send event to analytics
                com.google.analytics.tracking.android.EasyTracker.getTracker().sendEvent("Configuracion",
                        "Complejos favoritos", String.valueOf(dialog.count), 0L);
                Cursor cursor = moviesDatabase.getComplejosByCity(_id);
                // moveToFirst returns false for an empty cursor. That cursor is closed instead of
                // shown, and whatever cursor the adapter already had stays in place.
                if (cursor != null && cursor.moveToFirst()) {
                    int favoriteStatesIdColumn = cursor.getColumnIndexOrThrow("_id");
                    int favoriteStatesColumn = cursor.getColumnIndexOrThrow("favorito");
                    do {
                        final Long theaterId = cursor.getLong(favoriteStatesIdColumn);
                        // Only a favorito value of exactly 1 counts as a favorite; any other value
                        // is stored as false.
                        final boolean value = cursor.getLong(favoriteStatesColumn) == 1;
                        favoriteStates.put(theaterId, value);
                    } while (cursor.moveToNext());
                    AppLog.log(TAG, favoriteStates.toString());
                    // Show the loaded cursor
                    changeCursor(cursor);
                } else if (cursor != null) {
                    // An empty cursor is not shown, so it is closed here.
                    cursor.close();
                }
            } finally {
                // Because this runs in finally, release is called even when a query or a column
                // lookup throws.
                moviesDatabase.release();
            }
        }
    }


    /**
     * Returns the live map rather than a copy, so a caller sees every later tap.
     */
    public Map<Long, Boolean> getFavoriteStates() {
        return favoriteStates;
    }


}
