/*
 * Lists the theaters showing one movie on one date, each entry a theater header row followed by
 * its showtimes row. queryCursor fetches the movie's showtimes, and loadCursor groups consecutive
 * rows by complejo_id. readRow fills a TheaterItem with id, name and distance, and header rows
 * open the theater screen through one shared TheaterClickListener.
 */
package com.MelviRex.PicketLib.showtimes;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import com.MelviRex.PicketLib.LayoutResources;
import com.MelviRex.PicketLib.ViewResourceIds;
import com.MelviRex.PicketLib.model.MoviesDatabase;
import com.MelviRex.PicketLib.Utils.ModelUtils;

public class TheaterShowtimeAdapter extends ShowtimeAdapter {
    /**
     * Resolved from the first cursor only and reused for later ones.
     */
    private TheaterColumns columns;
    private View.OnClickListener clickListener = new TheaterClickListener(this);

    public TheaterShowtimeAdapter(FragmentActivity activity) {
        super(activity);

        this.logTag = "MovieShowtimeAdapter";
    }

    /**
     * Type 0 is a theater header with a TheaterHolder tag and type 1 the showtimes row; any other
     * type returns null.
     */
    @Override
    View createView(Context context, int type) {
        View row = null;

        switch (type) {
            case 0:
                TheaterHolder rowHolder = new TheaterHolder(this);
                row = inflater.inflate(LayoutResources.theater_row, null);

                // The row itself is the click target, and the listener reads the holder from its
                // tag.
                row.setOnClickListener(clickListener);

                rowHolder.nameView = (TextView) row.findViewById(ViewResourceIds.tvText1);
                rowHolder.infoView = (TextView) row.findViewById(ViewResourceIds.tvText2);

                row.setTag(rowHolder);
                break;

            case 1: {
                row = createShowtimeRow(null);

                break;
            }
        }

        return row;
    }

    @Override
    void bindRow(View row, int type, int position) {
        switch (type) {
            case 0: {
                TheaterHolder rowHolder = (TheaterHolder) row.getTag();
                TheaterItem rowItem = (TheaterItem) getItem(position);

                // The theater name is formatted with a trailing ' >>' marker.
                SpannableStringBuilder sb = ModelUtils.formatCinemaName(row.getContext(), rowItem.name, " >>");

                rowHolder.nameView.setText(sb);

                // The distance passed in comes straight from the distancia column.
                sb = ModelUtils.formatDistance(row.getContext(), rowItem.distance);

                rowHolder.infoView.setText(sb);
                // Stored so TheaterClickListener can look the entry up by position.
                rowHolder.position = position;

                break;
            }
            case 1: {
                setRowText(row, position);

                break;
            }
        }
    }

    /**
     * Here the id is a movie id; a theater's showtimes must be adjacent in the cursor to form one
     * entry.
     */
    @Override
    Cursor queryCursor(MoviesDatabase db, long movieId, String dateStr) {
        return db.getMovieShowtimes(movieId, dateStr);
    }

    @Override
    ColumnMap createColumns(Cursor cursor) {
        if (columns == null) {
            columns = new TheaterColumns(this);
            // complejo_id is the grouping key that loadCursor compares between rows.
            columns.columnId = cursor.getColumnIndexOrThrow("complejo_id");
            columns.nameColumn = cursor.getColumnIndexOrThrow("nombre");
            columns.distanceColumn = cursor.getColumnIndexOrThrow("distancia");

        }

        return columns;
    }

    @Override
    Object readRow(Cursor cursor, Object obj) {
        // Resolves the columns when this runs before createColumns.
        if (columns == null) {
            createColumns(cursor);
        }

        TheaterItem item;

        if (obj == null) {
            item = new TheaterItem(this);
        } else {
            item = (TheaterItem) obj;
        }

        item.theaterId = cursor.getLong(columns.columnId);
        item.distance = cursor.getDouble(columns.distanceColumn);
        item.name = cursor.getString(columns.nameColumn);

        return item;
    }

    /**
     * Builds a plain-text listing of each theater name followed by its showtimes on one line,
     * stepping two positions per entry and removing ShowtimeText's wrap breaks.
     */
    @Override
    public String toString() {
        int count = getCount();
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < count; i += 2) {
            TheaterItem item = (TheaterItem)getItem(i);
            CharSequence text = ((ShowtimeText)getItem(i + 1)).getText();

            sb.append("\n\n");
            sb.append(item.name);
            sb.append("\n");

            text = text.toString().replace("\n", "");

            sb.append(text);
        }

        return sb.toString();
    }
}
