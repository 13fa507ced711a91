/*
 * Lists the movies shown at one theater on one date; each entry is a movie header row followed by
 * a row of its showtimes. queryCursor supplies one cursor row per showtime, and createColumns and
 * readRow turn each movie's first row into a MovieItem. createView and bindRow build and fill the
 * two row types. Header rows carry four click listeners, which find their movie through the
 * position that bindRow stores in the MovieViewHolder.
 */
package com.MelviRex.PicketLib.showtimes;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.MelviRex.PicketLib.ColorIds;
import com.MelviRex.PicketLib.LayoutResources;
import com.MelviRex.PicketLib.StringResources;
import com.MelviRex.PicketLib.ViewResourceIds;
import com.MelviRex.PicketLib.imagecache.ImageCacheManager;
import com.MelviRex.PicketLib.model.MoviesDatabase;
import com.MelviRex.PicketLib.Utils.ModelUtils;

public class MovieShowtimeAdapter extends ShowtimeAdapter {
    /**
     * Column indexes are resolved from the first cursor only and reused, so every later cursor
     * must have the same column layout.
     */
    private MovieColumns columns;

    /**
     * One instance of each listener serves every header row, so none of them captures a particular
     * movie.
     */
    private View.OnClickListener rowClickListener = new MovieRowClickListener(this);
    private View.OnClickListener synopsisListener = new SynopsisClickListener(this);
    private View.OnClickListener shareListener = new ShareClickListener(this);
    private View.OnClickListener trailerListener = new TrailerClickListener(this);

    private ImageCacheManager imageLoader;

    /**
     * Scratch builder shared by all header binds and cleared at the start of each one.
     */
    private SpannableStringBuilder text;

    private int grayColor;
    private int pinkColor;

    private String genreLabel;
    private String ratedLabel;

    /**
     * Colors, labels and the poster loader are resolved once here, so bindRow does no resource
     * lookups.
     */
    public MovieShowtimeAdapter(FragmentActivity activity) {
        super(activity);

        this.logTag = "TheaterShowtimeAdapter";

        text = new SpannableStringBuilder();
        grayColor = activity.getResources().getColor(ColorIds.gray);
        pinkColor = activity.getResources().getColor(ColorIds.pink);

        genreLabel = activity.getString(StringResources.genre);
        ratedLabel = activity.getString(StringResources.rated);

        // The poster loader receives the handler the base constructor created on this thread.
        imageLoader = ModelUtils.createPosterLoader(activity, handler);
    }


    /**
     * Type 0 (even positions) builds a movie header with a MovieViewHolder in its tag, and type 1
     * builds a showtimes row through createShowtimeRow. Any other type returns null.
     */
    @Override
    View createView(Context context, int type) {

        View row = null;

        switch (type) {
            case 0:
                row = inflater.inflate(LayoutResources.movie_row, null);

                MovieViewHolder holder = new MovieViewHolder(this);

                holder.thumbnail = (ImageView) row.findViewById(ViewResourceIds.ivPoster);
                holder.titleView = (TextView) row.findViewById(ViewResourceIds.tvNombre);
                holder.subtitleView = (TextView) row.findViewById(ViewResourceIds.tvNombreOriginal);
                holder.detailView = (TextView) row.findViewById(ViewResourceIds.tvInfo);

                // The whole row opens the movie screen, while the trailer, synopsis and share
                // icons each get their own listener.
                row.setOnClickListener(rowClickListener);

                View listenerSource;

                listenerSource = row.findViewById(ViewResourceIds.ivTrailer);
                listenerSource.setOnClickListener(trailerListener);

                listenerSource = row.findViewById(ViewResourceIds.ivSynopsis);
                listenerSource.setOnClickListener(synopsisListener);

                listenerSource = row.findViewById(ViewResourceIds.ivShare);
                listenerSource.setOnClickListener(shareListener);

                // The tag is how bindRow and the listeners later reach the views and the bound
                // position.
                row.setTag(holder);

                break;

            case 1:
                row = createShowtimeRow(null);

                break;
        }

        return row;
    }

    /**
     * Type 0 fills the poster, both titles and a two-line detail text with pink labels and gray
     * values; type 1 delegates to setRowText.
     */
    @Override
    void bindRow(View row, int type, int position) {

        switch (type) {
            case 0:
                MovieViewHolder holder = (MovieViewHolder)row.getTag();
                MovieItem item = (MovieItem)getItem(position);

                // The poster is cached under the movie id as a string.
                imageLoader.displayImage(String.valueOf(item.id), item.pictureUrl, holder.thumbnail);

                text.clear();

                holder.titleView.setText(item.title);
                holder.subtitleView.setText(item.originalName);

                text.append(genreLabel).append(": ");

                // start marks the end of the genre label; for a five-letter label plus ': ', start
                // is 7.
                int start = text.length();

                text.setSpan(new ForegroundColorSpan(pinkColor), 0, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // If the genre is empty, end stays at start, and the rated label's span below
                // begins right after the genre label.
                int end = start;

                // Requires a non-null genre, since length() is called on it directly; an empty
                // genre adds no text and no gray span.
                if (item.genre.length() > 0) {
                    text.append(item.genre);

                    end = text.length();

                    text.setSpan(new ForegroundColorSpan(grayColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                text.append("\n");
                text.append(ratedLabel).append(": ");

                // Example: label ends at 7 and genre 'Drama' ends at 12, so the pink span runs
                // from 12 over the line break and the rated label.
                start = end;
                end = text.length();

                text.setSpan(new ForegroundColorSpan(pinkColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                start = end;

                // Same rule as the genre: the rating must be non-null, and an empty one adds
                // nothing.
                if (item.rating.length() > 0) {
                    text.append(item.rating);

                    end = text.length();

                    text.setSpan(new ForegroundColorSpan(grayColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                holder.detailView.setText(text);
                // Stored so the row's click listeners can look the movie up again by list
                // position.
                holder.position = position;

                break;

            case 1:
                setRowText(row, position);

                break;
        }
    }

    /**
     * Builds a plain-text listing of each movie title followed by its showtimes on one line. It
     * steps two positions per entry: header, then showtimes.
     */
    @Override
    public String toString() {
        int count = getCount();
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < count; i += 2) {
            MovieItem item = (MovieItem)getItem(i);
            CharSequence text = ((ShowtimeText)getItem(i + 1)).getText();

            sb.append("\n\n");
            sb.append(item.title);
            sb.append("\n");

            // Removes the wrap breaks that ShowtimeText inserts, so each movie's times form a
            // single line.
            text = text.toString().replace("\n", "");

            sb.append(text);
        }

        return sb.toString();
    }

    /**
     * Here the id is a theater id. loadCursor groups only consecutive rows with the same
     * pelicula_id, so a movie's showtimes must be adjacent in the cursor.
     */
    @Override
    public Cursor queryCursor(MoviesDatabase db, long theaterId, String dateStr) {
        return db.getComplejoShowtimes(theaterId, dateStr);
    }

    /**
     * Resolves indexes on the first call only; getColumnIndexOrThrow throws
     * IllegalArgumentException when a column is missing.
     */
    @Override
    ColumnMap createColumns(Cursor cursor) {
        if (columns == null) {
            columns = new MovieColumns(this);
            // columnId is the grouping key that loadCursor compares between cursor rows.
            columns.columnId = cursor.getColumnIndexOrThrow("pelicula_id");
            columns.nameColumn = cursor.getColumnIndexOrThrow("nombre");
            columns.originalNameColumn = cursor.getColumnIndexOrThrow("nombre_original");
            columns.posterColumn = cursor.getColumnIndexOrThrow("poster");
            columns.trailerColumn = cursor.getColumnIndexOrThrow("trailer");
            columns.ratingColumn = cursor.getColumnIndexOrThrow("clasificacion");
            columns.genreColumn = cursor.getColumnIndexOrThrow("genero");
        }

        return columns;
    }

    /**
     * Fills the given MovieItem, reused from an existing entry, or a new one when obj is null,
     * from the cursor's current row.
     */
    @Override
    Object readRow(Cursor cursor, Object obj) {
        // Resolves the columns when this runs before createColumns.
        if (columns == null) {
            createColumns(cursor);
        }

        MovieItem item;

        if (obj == null) {
            item = new MovieItem(this);
        } else {
            item = (MovieItem) obj;
        }

        item.id = cursor.getLong(columns.columnId);
        item.title = cursor.getString(columns.nameColumn);
        item.originalName = cursor.getString(columns.originalNameColumn);
        item.pictureUrl = cursor.getString(columns.posterColumn);
        item.trailer = cursor.getString(columns.trailerColumn);
        item.genre = cursor.getString(columns.genreColumn);
        item.rating = cursor.getString(columns.ratingColumn);

        return item;
    }
}
