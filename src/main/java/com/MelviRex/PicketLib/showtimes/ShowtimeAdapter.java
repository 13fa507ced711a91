/*
 * Base list adapter for a two-level showtime listing. Each entry in rows is one header item plus
 * its ShowtimeText, exposed as two consecutive list positions. onDateChanged runs a
 * ShowtimeDateLoader on a shared executor, whose query result is posted back to the handler's
 * thread, where loadCursor rebuilds rows. Subclasses supply the query, column map, row reader and
 * both row views, and lastId and lastDate let a late result for an older request be dropped.
 */
package com.MelviRex.PicketLib.showtimes;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.MelviRex.PicketLib.DatesView.DateUpdater;
import com.MelviRex.PicketLib.LayoutResources;
import com.MelviRex.PicketLib.ViewResourceIds;
import com.MelviRex.PicketLib.model.MoviesDatabase;
import com.MelviRex.log.AppLog;
import com.MelviRex.concurrent.ExecutorSingleton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

abstract class ShowtimeAdapter extends BaseAdapter implements DateUpdater {
    protected String logTag = "AbstractShowtimeAdapter";

    protected FragmentActivity activity;
    /**
     * Created in the constructor, so it posts to the thread that built the adapter; loaded cursors
     * are applied there.
     */
    protected Handler handler;


    /**
     * One entry per grouped id; list positions 2k and 2k+1 both map to rows.get(k).
     */
    ArrayList<ShowtimeItem> rows = new ArrayList<ShowtimeItem>();

    protected LayoutInflater inflater;

    /**
     * The last comparator given to sortBy, reapplied after each load; null keeps cursor order.
     */
    Comparator<ShowtimeItem> comparator;

    /**
     * Id and date of the last onDateChanged call. A repeat of both skips the reload; -1 and ""
     * mean nothing has been requested yet. A load that arrives for another id or date is dropped.
     */
    long lastId = -1;
    String lastDate = "";

    /**
     * Subclass hooks: view type 0 is the header and type 1 the showtimes row, while queryCursor,
     * createColumns and readRow turn the background query into header items.
     */
    abstract View createView(Context context, int viewType);
    abstract void bindRow(View row, int viewType, int position);
    abstract Cursor queryCursor(MoviesDatabase db, long id, String dateStr);
    abstract ColumnMap createColumns(Cursor cursor);
    abstract Object readRow(Cursor cursor, Object item);


    public ShowtimeAdapter(FragmentActivity activity) {
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.handler = new Handler();
        this.activity = activity;
    }

    protected View createShowtimeRow(View row) {
        row = inflater.inflate(LayoutResources.showtimes_row, null);
        RowHolder rowHolder = new RowHolder(this);
        rowHolder.text = (TextView)row.findViewById(ViewResourceIds.tvShowtimes);
        // LinkMovementMethod makes the ShowtimeSpans inside the text respond to taps.
        rowHolder.text.setMovementMethod(LinkMovementMethod.getInstance());
        row.setTag(rowHolder);

        return row;
    }

    /**
     * For showtimes rows only: the position must be odd so that getItem returns a ShowtimeText.
     */
    protected void setRowText(View row, int position) {
        RowHolder rowHolder = (RowHolder)row.getTag();
        ShowtimeText data = (ShowtimeText)getItem(position);
        rowHolder.text.setText(data.getText());
    }

    @Override
    public void onDateChanged(long id, String date) {

        // The date must be non-null, since contentEquals is called with it.
        if (lastId == id && lastDate.contentEquals(date)) {
            AppLog.info(logTag, "updateDate(): id " + id + " y fecha no cambiaron " + date);
            return;
        }

        lastId = id;
        lastDate = date;

        // The query runs off the calling thread, and the result returns through handler.
        ExecutorSingleton.getInstance().execute(new ShowtimeDateLoader(this, id, date));
    }

    @Override
    public int getItemViewType(int position) {
        // Even positions are headers (type 0) and odd positions are showtimes (type 1).
        return position % 2 == 0 ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        return rows.size() * 2;
    }

    // Each entry takes two list positions: the header data, then its showtimes text.
    @Override
    public Object getItem(int position) {
        int modulo = position % 2;
        position = position / 2;

        // Positions past the last entry return null, which the click listeners check for.
        if (position < rows.size()) {
            ShowtimeItem item = rows.get(position);
            Object obj = null;

            switch (modulo) {
                case 0:
                    obj = item.data;
                    break;
                case 1:
                    obj = item.text;
                    break;
            }

            return obj;
        }

        return null;
    }

    @Override
    public long getItemId(int position) {
        // Both positions of an entry share its index as id; for example, positions 4 and 5 both
        // give 2.
        return position / 2;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        int type = getItemViewType(position);

        // A recycled row always matches the requested type, because getViewTypeCount declares both
        // types.
        if (row == null) {
           row = createView(activity, type);
        }

        bindRow(row, type, position);

        return row;
    }

    // Consecutive cursor rows with the same id are grouped into one entry; existing entries are reused.
    final void loadCursor(Cursor cursor) {
        // Column indexes come from the subclass's cached map, so this cursor must match the first
        // one's layout.
        final ColumnMap map = createColumns(cursor);
        // This local lastId, not the field, holds the previous cursor row's id, with -1 standing
        // for none.
        long lastId = -1;
        long currentId;


        if (cursor.moveToFirst()) {
            int oldSize = rows.size();
            int rowIndex = 0;
            ShowtimeText text = null;

            do {
                currentId = cursor.getLong(map.columnId);

                // A repeat of the previous id adds another showtime to the current entry.
                if (currentId == lastId) {
                    text.appendRow(cursor);
                } else {
                    // Existing entries are refilled in place: readRow overwrites their data and
                    // their ShowtimeText is reset, so row objects are reused across loads.
                    if (oldSize > rowIndex) {
                        ShowtimeItem item = rows.get(rowIndex);

                        readRow(cursor, item.data);
                        text = item.text;
                        text.reset();

                        rows.set(rowIndex, item);
                    } else {
                        Object newData = readRow(cursor, null);

                        text = new ShowtimeText(activity);
                        ShowtimeItem item = new ShowtimeItem(this, newData, text);
                        rows.add(item);
                    }


                    // The group's first cursor row is also one of its showtimes.
                    text.appendRow(cursor);

                    rowIndex++;
                    lastId = currentId;
                }
            } while (cursor.moveToNext());

            // Example: 5 old entries and 3 new groups remove indexes 4 and then 3, leaving 3
            // entries.
            int removeCnt = oldSize - rowIndex;
            if (removeCnt > 0) {
                for (int i = 0; i < removeCnt; i++) {
                    rows.remove(--oldSize);
                }
            }
        } else {
            // An empty cursor leaves no entries.
            AppLog.warning(logTag, "No se encontraron horarios para esta pel\u00edcula en esta fecha");
            rows.clear();
        }
    }


    /**
     * Sorts rows in place and remembers the comparator so later loads keep the same order.
     */
    public void sortBy(Comparator<ShowtimeItem> comparator) {
        this.comparator = comparator;
        Collections.sort(rows, comparator);
        notifyDataSetChanged();
    }

    /**
     * Releases each ShowtimeText, which clears its text and drops its activity, before emptying
     * rows.
     */
    public void clear() {
        Iterator<ShowtimeItem> it = rows.iterator();

        while (it.hasNext()) {
            ShowtimeItem item = it.next();
            item.text.release();

        }

        rows.clear();
        notifyDataSetChanged();
    }
}
