/*
 * Builds the styled, clickable text for one entry's showtimes. appendRow runs once per cursor row
 * and adds the time as h:mm in pink under a ShowtimeSpan, any appended format labels in gray, then
 * three spaces. When the current line would reach the screen width, it breaks the line before the
 * time. It records the first time and cursor position as sort keys for TimeComparator and
 * PositionComparator, and reset empties it for reuse on the next load.
 */
package com.MelviRex.PicketLib.showtimes;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import com.MelviRex.PicketLib.ColorIds;
import com.MelviRex.PicketLib.DimenIds;
import com.MelviRex.PicketLib.Utils.ModelUtils;

public class ShowtimeText {
    ShowtimeColumns columns;

    /**
     * Shared by all instances and created by the first constructor with the small text size.
     */
    private static TextPaint paint;

    /**
     * Screen width minus 12dp, measured once and shared by all instances; -1 means not yet
     * measured.
     */
    private static int maxWidth = -1;

    FragmentActivity activity;
    private SpannableStringBuilder text;
    private int pinkColor;
    private int grayColor;

    /**
     * Index where the current visual line begins, used to measure how wide that line has become.
     */
    int lineStart = 0;
    /**
     * Stays -1 until the first appendRow after construction or reset.
     */
    private int firstTime = -1;
    private int firstPosition = -1;

    ShowtimeText(FragmentActivity activity) {
        this.activity = activity;

        this.text = new SpannableStringBuilder();

        if (paint == null) {
            float textSize = activity.getResources().getDimension(DimenIds.textSmall);

            paint = new TextPaint();
            paint.setTextSize(textSize);
        }

        if (maxWidth == -1) {
            WindowManager windowManager = (WindowManager)activity.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();

            maxWidth = display.getWidth();

            float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                    activity.getResources().getDisplayMetrics());

            // Example: a 720-pixel display at density 1.5 gives 12dp as 18 pixels, leaving 702.
            maxWidth -= (int)Math.ceil(padding);
        }

        Resources resources = activity.getResources();
        pinkColor = resources.getColor(ColorIds.pink);
        grayColor = resources.getColor(ColorIds.gray);
    }

    void appendRow(Cursor cursor) {
        // Columns are resolved from the first cursor and kept across reset().
        if (columns == null) {
            columns = new ShowtimeColumns(this, cursor);
        }

        final ShowtimeColumns columns = this.columns;
        final int start = text.length();

        int time = cursor.getInt(columns.timeColumn);

        if (firstTime == -1) {
            firstTime = time;
        }

        if (firstPosition == -1) {
            // Cursor position of the entry's first showtime, the key PositionComparator sorts on.
            firstPosition = cursor.getPosition();
        }

        // Example: time 605 gives hour 10 and minute 5, appended as 10:05.
        int hour = time / 60;
        int minute = time % 60;

        text.append(String.format("%d:%02d", hour, minute));

        final int timeEnd = text.length();

        // hasMovieProperty and movieEnd bound whatever this call appended after the time.
        final boolean hasMovieProperty = ModelUtils.appendMovieProperties(text, cursor, columns.formatColumns, "");

        final int movieEnd = text.length();

        String paramString = cursor.getString(columns.paramsColumn);
        long showId = cursor.getLong(columns.idColumn);
        long theaterId = cursor.getLong(columns.theaterColumn);

        String dateString = cursor.getString(columns.dateColumn);

        ShowtimeSpan span = new ShowtimeSpan(this, showId, theaterId, dateString, time, paramString);


        // Only the time is clickable and pink; the appended labels get the gray span.
        text.setSpan(span, start, timeEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new ForegroundColorSpan(pinkColor), start, timeEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (movieEnd > timeEnd) {
            text.setSpan(new ForegroundColorSpan(grayColor), timeEnd, movieEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        String separator = "";

        int separatorLength = separator.length();

        if (hasMovieProperty) {
            text.delete(movieEnd - separatorLength, movieEnd);
        }

        final int newMovieEnd = movieEnd - separatorLength;

        // Width of the current line so far, including earlier entries' trailing spaces, plus this
        // showtime, measured with the shared paint.
        int lineWidth = (int) paint.measureText(text.subSequence(lineStart, start).toString());

        lineWidth += (int) paint.measureText(text.subSequence(start, newMovieEnd).toString());

        // Wrap to a new line when this showtime would exceed the available width.
        if (lineWidth >= maxWidth) {
            // Inserting at start shifts this showtime's spans one character right; lineStart
            // becomes the index of the inserted break.
            text.insert(start, "\n");
            text.append("   ");

            lineStart = start;
        } else {
            text.append("   ");
        }
    }

    SpannableStringBuilder getText() {
        return text;
    }

    @Override
    public String toString() {
        return text.toString();
    }


    /**
     * Keeps columns and the activity so the next load can refill this instance.
     */
    void reset() {
        text.clear();
        lineStart = 0;
        firstTime = -1;
        firstPosition = -1;
    }

    int getFirstTime() {
        return firstTime;
    }

    int getFirstPosition() {
        return firstPosition;
    }

    /**
     * Unlike reset, this also drops the activity reference.
     */
    void release() {
        activity = null;
        text.clear();
    }
}
