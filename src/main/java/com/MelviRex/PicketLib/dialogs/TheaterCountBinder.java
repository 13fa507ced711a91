/*
 * Row binder for CityPickerDialog's city list. It writes the city name into one TextView and, when
 * the fav_theaters_by_city count is positive, adds a gray, smaller count after it. Column indexes,
 * the suffix and the color are looked up on the first call and reused afterwards. One
 * SpannableStringBuilder is cleared and refilled for each row.
 */
package com.MelviRex.PicketLib.dialogs;

import android.database.Cursor;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.MelviRex.PicketLib.ColorIds;
import com.MelviRex.PicketLib.StringResources;
import com.MelviRex.PicketLib.ViewResourceIds;

class TheaterCountBinder implements SimpleCursorAdapter.ViewBinder {
    final CityPickerDialog owner;
    /**
     * -1 marks an index that has not been looked up yet.
     */
    int nameColumn = -1;
    int countColumn = -1;
    String countSuffix = null;
    int countColor = -1;
    SpannableStringBuilder builder = new SpannableStringBuilder();

    TheaterCountBinder(final CityPickerDialog cityPickerDialog) {
        owner = cityPickerDialog;
    }

    @Override
    public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
        // Once set, the indexes are reused, so every cursor bound later must keep the same column
        // layout.
        if (nameColumn == -1 || countColumn == -1) {
            nameColumn = cursor.getColumnIndexOrThrow("nombre");
            countColumn = cursor.getColumnIndexOrThrow("fav_theaters_by_city");
            countSuffix = " " + owner.getString(StringResources.theaters);
            countColor = owner.getResources().getColor(ColorIds.spinner_gray);
        }

        // clear() removes both the text and the spans left from the previous row.
        builder.clear();

        String nombre = cursor.getString(nameColumn);
        builder.append(nombre);

        int count = cursor.getInt(countColumn);
        // A count of 0 or less shows only the name.
        if (count > 0) {
            int start = builder.length();
            // Example: city Lima with count 3 becomes "Lima (3" plus the suffix plus ")", where
            // the suffix is a space followed by the theaters string. The spans cover everything
            // from the space before "(" to the end.
            builder.append(" (").append(count + countSuffix).append(")");
            int end = builder.length();

            builder.setSpan(new ForegroundColorSpan(countColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Passing true makes the 14 a size in dp rather than pixels.
            builder.setSpan(new AbsoluteSizeSpan(14, true), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        TextView textView = (TextView) view.findViewById(ViewResourceIds.tvText);
        textView.setText(builder);
        // Returning true tells SimpleCursorAdapter the view is already bound, so it skips its own
        // binding. columnIndex is ignored, so every mapped column writes the same full text.
        return true;
    }
}
