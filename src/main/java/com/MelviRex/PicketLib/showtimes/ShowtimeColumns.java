/*
 * Resolves, once per ShowtimeText, the cursor indexes for a showtime's id, theater, date, time and
 * purchase parameters, plus a map from short format labels to their flag columns. appendRow
 * creates it from the first cursor it sees and passes formatColumns on to
 * ModelUtils.appendMovieProperties. Every lookup uses getColumnIndexOrThrow, so a cursor missing
 * any of these columns makes construction throw IllegalArgumentException.
 */
package com.MelviRex.PicketLib.showtimes;

import android.database.Cursor;

import java.util.HashMap;
import java.util.Map;

class ShowtimeColumns {
    final ShowtimeText owner;

    int idColumn;
    int theaterColumn;
    int dateColumn;
    int timeColumn;

    int paramsColumn;

    /**
     * Maps each label to its column index; as a HashMap it keeps no insertion order.
     */
    Map<String, Integer> formatColumns;

    ShowtimeColumns(ShowtimeText owner, Cursor cursor) {
        this.owner = owner;
        formatColumns = new HashMap<String, Integer>();

        String columnName;

        columnName = "id";
        idColumn = cursor.getColumnIndexOrThrow(columnName);

        columnName = "complejo_id";
        theaterColumn = cursor.getColumnIndexOrThrow(columnName);

        columnName = "fecha";
        dateColumn = cursor.getColumnIndexOrThrow(columnName);

        columnName = "hora";
        timeColumn = cursor.getColumnIndexOrThrow(columnName);

        columnName = "link_compra_params";
        paramsColumn = cursor.getColumnIndexOrThrow(columnName);

        columnName = "vip";
        formatColumns.put("VIP", cursor.getColumnIndexOrThrow(columnName));
        columnName = "doblada";
        formatColumns.put("DOB", cursor.getColumnIndexOrThrow(columnName));
        columnName = "subtitulada";
        formatColumns.put("SUB", cursor.getColumnIndexOrThrow(columnName));
        columnName = "segunda_dimension";
        formatColumns.put("2D", cursor.getColumnIndexOrThrow(columnName));
        columnName = "tercera_dimension";
        formatColumns.put("3D", cursor.getColumnIndexOrThrow(columnName));
        columnName = "cuatro_dx";
        formatColumns.put("4DX", cursor.getColumnIndexOrThrow(columnName));
        columnName = "imax";
        formatColumns.put("IMAX", cursor.getColumnIndexOrThrow(columnName));
        columnName = "jumbo";
        formatColumns.put("JUMBO", cursor.getColumnIndexOrThrow(columnName));
        columnName = "xe";
        formatColumns.put("XE", cursor.getColumnIndexOrThrow(columnName));
        columnName = "idioma";
        formatColumns.put("LAN", cursor.getColumnIndexOrThrow(columnName));
    }
}
