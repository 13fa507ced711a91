/*
 * Turns rows of the local movie database into values for display: date lists for a theater or a
 * movie, movie detail maps, cast name strings, and colored text for movie info, cinema names and
 * distances. The database readers get a MoviesDatabase instance, query through it, and close the
 * cursor and release the database in finally blocks. The format methods and getCastNames all write
 * into one static SpannableStringBuilder and return it or its text, loading shared labels and
 * colors from resources on first use. It also normalizes show times, opens trailers in the YouTube
 * app or offers to install it, and rewrites the actualizado flags of the complejos table.
 */
package com.MelviRex.PicketLib.Utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.Toast;

import com.MelviRex.PicketLib.ColorIds;
import com.MelviRex.PicketLib.DrawableResourceIds;
import com.MelviRex.PicketLib.StringResources;
import com.MelviRex.PicketLib.DatesView.DateEntry;
import com.MelviRex.PicketLib.dialogs.ConfirmDialog;
import com.MelviRex.PicketLib.imagecache.BitmapProcessor;
import com.MelviRex.PicketLib.imagecache.ImageCacheManager;
import com.MelviRex.PicketLib.model.MoviesDatabase;
import com.MelviRex.log.AppLog;
import com.MelviRex.controller.RequestController;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ModelUtils {

    /**
     * One builder shared by formatMovieInfo, formatCinemaName, formatDistance and getCastNames.
     * Each of them clears it first, so a builder returned earlier is emptied and refilled by the
     * next of these calls and must be used or copied before then.
     */
    private static SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
    /**
     * Prints at most two decimals and no trailing zeros: 3.456 gives 3.46 and 2.0 gives 2.
     */
    private static DecimalFormat distanceFormat = new DecimalFormat("#.##");

    /**
     * -1 means the color has not been read from resources yet; the format methods fill these on
     * first use and keep them for later calls.
     */
    private static int grayColor = -1;
    private static int pinkColor = -1;
    private static int orangeColor = -1;
    /**
     * Null until formatCinemaName or formatDistance loads it.
     */
    private static String kmLabel = null;

    /**
     * Loaded together by formatMovieInfo while genreLabel is still null.
     */
    private static String genreLabel,
            ratedLabel,
            runningTimeLabel;

    /**
     * Alternation of chain names, and formatCinemaName colors the first match found anywhere in
     * the name. The optional group lets a match of Cinépolis take in a following " VIP".
     */
    private static final Pattern cinemaPattern = Pattern.compile(
            "Cinemex|" +
            "Cinemark|" +
            "Xtreme|" +
            "Multicinemas|" +
            "MMCinemas|" +
            "Lumiere|" +
            "Cinépolis( VIP)?|" +
            "Cinemagic|" +
            "Cineteca|" +
            "Citicinemas|" +
            "Henry Cinemas|" +
            "Autocinema Coyote|" +
            "Cine Tonalá|" +
            "Cinemanía|" +
            "Casa del Cine|" +
            "Cineforo|" +
            "Megapantalla IMAX");


    /**
     * One processor instance, passed to every poster cache that createPosterLoader asks for.
     */
    private static BitmapProcessor bitmapTransformer = new BitmapTransformer();

    /**
     * Appends one DateEntry per cursor row to dates and returns that same list; an empty cursor
     * leaves it unchanged. The fecha column must hold year, month and day separated by hyphens,
     * and the caller keeps the cursor and closes it.
     */
    static List<DateEntry> readDates(
            Cursor cursor,
            List<DateEntry> dates,
            Context context) {
        if (cursor.moveToFirst()) {
            final int dateIndex = cursor.getColumnIndexOrThrow("fecha");

            // Created once and reused: it first supplies the current date, and is then set to each
            // row's date in turn.
            final GregorianCalendar gc = new GregorianCalendar();

            // For determining whether a date corresponds to the present day
            final int mDay = gc.get(GregorianCalendar.DAY_OF_MONTH);
            final int mMonth = gc.get(GregorianCalendar.MONTH);
            final int mYear = gc.get(GregorianCalendar.YEAR);

            do {
                final DateEntry de = new DateEntry();
                // The entry joins the list before its fields are set, so a parse failure on a row
                // leaves a partly filled entry in dates.
                dates.add(de);

                // Setup date entry
                de.date = cursor.getString(dateIndex);
                final String[] dateParts = de.date.split("-");
                final int day = Integer.parseInt(dateParts[2]);

                // Calendar months are zero-based, so a month part of 03 becomes 2, which is
                // Calendar.MARCH.
                gc.set(
                        Integer.parseInt(dateParts[0]),
                        Integer.parseInt(dateParts[1]) - 1,
                        day);

                // Day of week and month are read back from the calendar after set, so getDayName
                // and getMonthName receive Calendar constants.
                final int wDay = gc.get(GregorianCalendar.DAY_OF_WEEK);
                final int month = gc.get(GregorianCalendar.MONTH);

                // All three fields must match; comparing the day alone would label the same day
                // number of another month as today.
                if (day == mDay && month == mMonth && gc.get(GregorianCalendar.YEAR) == mYear) {
                    de.dayName = context.getString(StringResources.today);
                } else {
                    de.dayName = getDayName(wDay, context);
                }

                String monthName = getMonthName(
                        month,
                        context);

                // The day is the parsed integer, so a day part of 07 shows as 7.
                de.dayMonth = monthName + " " + day;

            } while (cursor.moveToNext());

        }
        return dates;
    }

    /**
     * Maps a Calendar DAY_OF_WEEK value, SUNDAY through SATURDAY, to its localized name from the
     * string resources.
     */
    private static String getDayName(int mDay, Context context) {

        switch (mDay) {
            case GregorianCalendar.SUNDAY:
                return context.getString(StringResources.sunday);

            case GregorianCalendar.MONDAY:
                return context.getString(StringResources.monday);

            case GregorianCalendar.TUESDAY:
                return context.getString(StringResources.tuesday);

            case GregorianCalendar.WEDNESDAY:
                return context.getString(StringResources.wednesday);

            case GregorianCalendar.THURSDAY:
                return context.getString(StringResources.thursday);

            case GregorianCalendar.FRIDAY:
                return context.getString(StringResources.friday);

            case GregorianCalendar.SATURDAY:
                return context.getString(StringResources.saturday);

            default:
                new RuntimeException("Nombre de día no pudo ser determinado: " + mDay);
                break;
        }
        return null;
    }

    /**
     * Maps a zero-based Calendar month to its localized name; any value outside JANUARY to
     * DECEMBER, such as 12, throws a RuntimeException.
     */
    static public String getMonthName(
            int mMonth,
            Context context) {

        switch (mMonth) {
            case GregorianCalendar.JANUARY:
                return context.getString(StringResources.january);

            case GregorianCalendar.FEBRUARY:
                return context.getString(StringResources.february);

            case GregorianCalendar.MARCH:
                return context.getString(StringResources.march);

            case GregorianCalendar.APRIL:
                return context.getString(StringResources.april);

            case GregorianCalendar.MAY:
                return context.getString(StringResources.may);

            case GregorianCalendar.JUNE:
                return context.getString(StringResources.june);

            case GregorianCalendar.JULY:
                return context.getString(StringResources.july);

            case GregorianCalendar.AUGUST:
                return context.getString(StringResources.august);

            case GregorianCalendar.SEPTEMBER:
                return context.getString(StringResources.september);

            case GregorianCalendar.OCTOBER:
                return context.getString(StringResources.october);

            case GregorianCalendar.NOVEMBER:
                return context.getString(StringResources.november);

            case GregorianCalendar.DECEMBER:
                return context.getString(StringResources.december);

            default:
                throw new RuntimeException("Nombre de mes no pudo ser determinado: " + mMonth);
        }
    }

    /**
     * Builds the movie detail text on up to three lines, genre, rating and running time, with each
     * label and its colon in pink and each value in gray. movieInfoMap is read through the keys
     * genero, clasificacion and duracion as filled by getMovieInfo, and longTxt is the unit
     * printed after the duration. Returns the shared spanBuilder.
     */
    public static SpannableStringBuilder formatMovieInfo(
            Context context,
            Map<String, String> movieInfoMap,
            String longTxt
         ) {

        spanBuilder.clear();

        // The labels, gray and pink are loaded together; orange is not used here and is left to
        // formatCinemaName and formatDistance.
        if (genreLabel == null ||
                grayColor == -1 ||
                pinkColor == -1) {

            genreLabel      = context.getString(StringResources.genre);
            ratedLabel      = context.getString(StringResources.rated);
            runningTimeLabel = context.getString(StringResources.runningTime);

            Resources res = context.getResources();
            grayColor       = res.getColor(ColorIds.gray);
            pinkColor       = res.getColor(ColorIds.pink);
        }

        spanBuilder.append(genreLabel).append(": ");
        int beginSpan = 0;
        int endSpan = spanBuilder.length();
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps a color from spreading onto text appended right after its
        // range, which is why each new segment gets its own span.
        spanBuilder.setSpan(
                new ForegroundColorSpan(pinkColor),
                beginSpan,
                endSpan,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        beginSpan = endSpan;
        spanBuilder.append(movieInfoMap.get("genero"));
        endSpan = spanBuilder.length();
        spanBuilder.setSpan(
                new ForegroundColorSpan(grayColor),
                beginSpan,
                endSpan,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The newline falls inside the pink span, so the rating line begins right after it.
        beginSpan = endSpan;
        spanBuilder.append("\n");
        spanBuilder.append(ratedLabel).append(": ");
        endSpan = spanBuilder.length();
        spanBuilder.setSpan(
                new ForegroundColorSpan(pinkColor),
                beginSpan,
                endSpan,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        beginSpan = endSpan;
        // The trailing newline ends the rating line even when no running time follows.
        spanBuilder.append(movieInfoMap.get("clasificacion"))
                .append("\n");

        endSpan = spanBuilder.length();
        spanBuilder.setSpan(
                new ForegroundColorSpan(grayColor),
                beginSpan,
                endSpan,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // A duration of exactly "0" drops the whole running-time line, and the value must not be
        // null because contentEquals is called on it. With duracion 120 the line reads the label,
        // a colon, then 120, a space and longTxt.
        if (!movieInfoMap.get("duracion").contentEquals("0")) {
            beginSpan = endSpan;
            spanBuilder.append(runningTimeLabel).append(": ");
            endSpan = spanBuilder.length();
            spanBuilder.setSpan(
                    new ForegroundColorSpan(pinkColor),
                    beginSpan,
                    endSpan,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            beginSpan = endSpan;
            spanBuilder.append(movieInfoMap.get("duracion"))
                    .append(" ")
                    .append(longTxt);
            endSpan = spanBuilder.length();
            spanBuilder.setSpan(
                    new ForegroundColorSpan(grayColor),
                    beginSpan,
                    endSpan,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        AppLog.debug("ModelUtils", spanBuilder.toString());
        return spanBuilder;
    }

    /**
     * Reads the first row of peliculas whose id equals mMovieId into a map keyed by column name.
     * Returns null when the database instance is null, the cursor is null or no row matches, and
     * logs an error in each of these cases.
     */
    public static Map<String, String> getMovieInfo(
            Context context,
            long mMovieId) {

        Map<String, String> movieInfoMap = null;

        final MoviesDatabase db = MoviesDatabase.getInstance(context);

        if (db != null) {
            try {
                // String.format yields the selection id=?, and the id goes in as a bound argument
                // rather than in the SQL text.
                final Cursor cursor = db.query(
                        "peliculas",
                        null,
                        String.format(
                                "%s=?",
                                "id"),
                        new String[] {String.valueOf(mMovieId)});

                if (cursor != null) {
                    try {
                        // Only the first row is read, and each column lookup throws if that column
                        // is missing from the result.
                        if (cursor.moveToFirst()) {
                            movieInfoMap = new HashMap<String, String>();
                            final int nombre = cursor.getColumnIndexOrThrow("nombre");
                            final int nombreOriginal = cursor.getColumnIndexOrThrow("nombre_original");
                            final int poster = cursor.getColumnIndexOrThrow("poster");
                            final int clasificacion = cursor.getColumnIndexOrThrow("clasificacion");
                            final int genero = cursor.getColumnIndexOrThrow("genero");
                            final int duracion = cursor.getColumnIndexOrThrow("duracion");
                            final int sinonpsis = cursor.getColumnIndexOrThrow("sinopsis");
                            final int trailer = cursor.getColumnIndexOrThrow("trailer");

                            movieInfoMap.put("nombre", cursor.getString(nombre));
                            movieInfoMap.put(
                                    "nombre_original",
                                    cursor.getString(nombreOriginal));
                            movieInfoMap.put("poster", cursor.getString(poster));
                            movieInfoMap.put(
                                    "clasificacion",
                                    cursor.getString(clasificacion));
                            movieInfoMap.put("genero", cursor.getString(genero));
                            movieInfoMap.put("duracion", cursor.getString(duracion));
                            movieInfoMap.put("sinopsis", cursor.getString(sinonpsis));
                            movieInfoMap.put("trailer", cursor.getString(trailer));

                        } else {
                            AppLog.error("ModelUtils", "Result cursor is empty");
                        }
                    } finally {
                        // Closing in finally frees the cursor even when a column lookup throws.
                        cursor.close();
                    }
                } else {
                    AppLog.error("ModelUtils", "Result cursor is null");
                }
            } finally {
                // Runs after the cursor is closed and also when the query throws, so each
                // getInstance here is paired with one release.
                db.release();
            }
        }

        if (movieInfoMap == null) {
            AppLog.error("ModelUtils", "movieInfoMap is null!");
        }

        return movieInfoMap;
    }

    /**
     * Returns the names of the movie's actors when castType is exactly actores, and of its
     * directors for any other value, joined with a comma and a space; the result is empty when
     * there are none or no database. The text is built in the shared spanBuilder, so a builder
     * returned earlier by a format method is cleared.
     */
    public static String getCastNames(Context context, long movieId,
                                      String castType) {
        spanBuilder.clear();

        final MoviesDatabase db = MoviesDatabase.getInstance(context);

        if (db != null) {
            try {
                Cursor cursor = null;

                if (castType.contentEquals("actores")) {
                    cursor = db.getActoresByPelicula(movieId);
                } else {
                    cursor = db.getDirectoresByPelicula(movieId);
                }

                if (cursor != null) {
                    try {
                        if (cursor.moveToFirst()) {
                            final int nombre = cursor.getColumnIndexOrThrow("nombre");

                            do {
                                // A separator goes before every name but the first row's, so three
                                // rows give A, B, C with no trailing comma.
                                if (cursor.getPosition() > 0) {
                                    spanBuilder.append(", ");
                                }
                                spanBuilder.append(cursor.getString(nombre));
                            } while (cursor.moveToNext()) ;
                        }
                    } finally {
                        cursor.close();
                    }
                }
            } finally {
                db.release();
            }
        }
        // trim removes whitespace at either end of the joined text.
        return spanBuilder.toString().trim();
    }

    /**
     * Returns the showing dates of a theater complex as DateEntry items in cursor order; the list
     * is empty when there is no database, a null cursor or no rows.
     */
    public static List<DateEntry> getTheaterDates(
            Context context,
            long mTheaterId) {
        List<DateEntry> dates = new ArrayList<DateEntry>();

        Cursor cursor = null;
        MoviesDatabase db = MoviesDatabase.getInstance(context);

        if (db != null) {
            try {
                cursor = db.getComplejoDates(mTheaterId);
                if (cursor != null) {
                    // readDates fills and returns the same list, so the assignment keeps the
                    // reference it already had.
                    dates = readDates(cursor, dates, context);
                } else {
                    AppLog.error("ModelUtils", "getTheaterDates(): cursor is null");
                }
            } finally {
                // The cursor is closed here rather than in readDates, and only if the query
                // returned one.
                if (cursor != null) {
                    cursor.close();
                }
                db.release();
            }
        }
        return dates;
    }

    /**
     * Same flow as getTheaterDates, with the dates taken from the movie's showings.
     */
    public static List<DateEntry> getMovieDates(
            Context context,
            long mMovieId) {
        List<DateEntry> dates = new ArrayList<DateEntry>();

        Cursor cursor = null;
        MoviesDatabase db = MoviesDatabase.getInstance(context);

        if (db != null) {
            try {
                cursor = db.getMovieDates(mMovieId);
                if (cursor != null) {
                    dates = readDates(cursor, dates, context);
                } else {
                    AppLog.error("ModelUtils", "getMovieDates(): cursor is null");
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                db.release();
            }
        }
        return dates;
    }

    /**
     * Colors a theater name: the matched chain name and any text before it in pink, the rest in
     * orange, and sVip, if given, appended after it in pink. When no chain name matches, the name
     * is returned with no colors and sVip is not appended. Returns the shared spanBuilder.
     */
    public static SpannableStringBuilder formatCinemaName(
            Context context,
            String cinemaName,
            String sVip) {

        // Loads the km label and all three colors, so a later formatDistance call finds them
        // ready, and the other way round.
        if (kmLabel == null ||
                pinkColor == -1 ||
                grayColor == -1 ||
                orangeColor == -1) {

            Resources res = context.getResources();
            kmLabel = context.getString(StringResources.km);
            grayColor = res.getColor(ColorIds.gray);
            pinkColor = res.getColor(ColorIds.pink);
            orangeColor = res.getColor(ColorIds.orange);
        }
        spanBuilder.clear();
        spanBuilder.append(cinemaName);

        // Chain name in pink, the rest of the theater name in orange
        final Matcher matcher = cinemaPattern.matcher(cinemaName);
        // find searches anywhere in the name and the pink span starts at 0, so text before the
        // chain name is pink as well.
        if (matcher.find()) {
            int beginSpan = 0;
            // The extra 1 takes in the character after the chain name. For "Cinemex Perisur",
            // end() is 7, so pink covers "Cinemex " (0..8) and orange covers "Perisur".
            // A name that ends with the chain name has no character after it.
            int endSpan   = Math.min(matcher.end() + 1, spanBuilder.length());

            spanBuilder.setSpan(
                    new ForegroundColorSpan(pinkColor),
                    beginSpan,
                    endSpan,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            beginSpan = endSpan;
            endSpan   = spanBuilder.length();

            spanBuilder.setSpan(
                    new ForegroundColorSpan(orangeColor),
                    beginSpan,
                    endSpan,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            if (sVip != null) {
                spanBuilder.append(sVip);

                // sVip starts where the orange span ended, the old length of the text, so pink
                // covers exactly the appended text.
                beginSpan = endSpan;
                endSpan   = spanBuilder.length();

                spanBuilder.setSpan(
                        new ForegroundColorSpan(pinkColor),
                        beginSpan,
                        endSpan,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spanBuilder;
    }

    /**
     * Builds a distance suffix in gray at size 12: a space, an opening parenthesis, the number,
     * the km label and a closing parenthesis, so 3.456 gives " (3.46", the label and ")". A
     * negative distance returns the builder empty. Returns the shared spanBuilder.
     */
    public static SpannableStringBuilder formatDistance(
            Context context,
            final double distance) {

        if (kmLabel == null ||
                pinkColor == -1 ||
                grayColor == -1 ||
                orangeColor == -1) {

            Resources res = context.getResources();
            kmLabel = context.getString(StringResources.km);
            grayColor = res.getColor(ColorIds.gray);
            pinkColor = res.getColor(ColorIds.pink);
            orangeColor = res.getColor(ColorIds.orange);
        }
        spanBuilder.clear();

        // Zero is shown; only values below zero skip the text.
        if (distance >= 0) {
            final String distStr = distanceFormat.format(distance);
            int beginSpan        = spanBuilder.length();

            spanBuilder.append(" ")
                       .append("(")
                       .append(distStr)
                       .append(kmLabel)
                       .append(")");

            int endSpan = spanBuilder.length();

            spanBuilder.setSpan(
                    new ForegroundColorSpan(grayColor),
                    beginSpan,
                    endSpan,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The true argument makes 12 a size in device-independent pixels rather than raw
            // pixels.
            spanBuilder.setSpan(
                    new AbsoluteSizeSpan(12, true),
                    beginSpan,
                    endSpan,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spanBuilder;
    }

    /**
     * Writes a tag for each property column of the current cursor row that equals 1, in the order
     * VIP, DOB, SUB, 2D, 3D, 4DX, IMAX, JUMBO, XE, then ESP or ING from the language column. Each
     * tag has a leading space and is followed by separator, the last one included. indexesMap must
     * hold a column index for every one of these keys, since a missing key unboxes null and
     * throws. Returns true if at least one tag was written.
     */
    public static boolean appendMovieProperties(Appendable out,
                                                final Cursor cursor,
                                                final Map<String, Integer> indexesMap,
                                                final String separator) {

        boolean isPackSet = false;

        try {

            // With VIP and 3D set to 1, LAN Inglés and separator "," the output is " VIP, 3D,
            // ING," and the result is true.
            if (cursor.getInt(indexesMap.get("VIP")) == 1) {
                out.append(" VIP").append(separator);
                isPackSet = true;
            }
            
            if (cursor.getInt(indexesMap.get("DOB")) == 1) {
                out.append(" DOB").append(separator);
                isPackSet = true;
            }

            if (cursor.getInt(indexesMap.get("SUB")) == 1) {
                out.append(" SUB").append(separator);
                isPackSet = true;
            }

            if (cursor.getInt(indexesMap.get("2D")) == 1) {
                out.append(" 2D").append(separator);
                isPackSet = true;
            }

            if (cursor.getInt(indexesMap.get("3D")) == 1) {
                out.append(" 3D").append(separator);
                isPackSet = true;
            }

            if (cursor.getInt(indexesMap.get("4DX")) == 1) {
                out.append(" 4DX").append(separator);
                isPackSet = true;
            }

            if (cursor.getInt(indexesMap.get("IMAX")) == 1) {
                out.append(" IMAX").append(separator);
                isPackSet = true;
            }

            if (cursor.getInt(indexesMap.get("JUMBO")) == 1) {
                out.append(" JUMBO").append(separator);
                isPackSet = true;
            }

            if (cursor.getInt(indexesMap.get("XE")) == 1) {
                out.append(" XE").append(separator);
                isPackSet = true;
            }

            // LAN must not be null; an empty value, or a language other than Español or Inglés,
            // adds no tag.
            String lan = cursor.getString(indexesMap.get("LAN"));
            if (lan.length() > 0) {
                if (lan.contentEquals("Español")) {
                    out.append(" ESP").append(separator);
                    isPackSet = true;
                } else if (lan.contentEquals("Inglés")) {
                    out.append(" ING").append(separator);
                    isPackSet = true;
                }
            }

        } catch (IOException exception) {
            // Log the exception as a non-fatal exception, and throw non-checked exception
            com.google.analytics.tracking.android.EasyTracker.getTracker().sendEvent(
                    "Errores",
                    "Utils.java getPropiedadesPelicula() IOException",
                    AppLog.describe(exception),
                    0L);

            // Appendable declares the checked IOException; once it is reported, it is rethrown
            // unchecked so callers need no throws clause.
            throw new RuntimeException(AppLog.describe(exception));
        }
        return isPackSet;
    }

    /**
     * True only when the running package name equals com.MelviRex.PicketPro exactly.
     */
    public static boolean isPicketProApp(Context context) {
        final String packageName = context.getPackageName();
        return packageName.contentEquals("com.MelviRex.PicketPro");
    }

    /**
     * Asks ImageCacheManager for the posters cache with the default poster drawable and the shared
     * bitmapTransformer; whether getInstance reuses or creates a manager is decided there.
     */
    public static ImageCacheManager createPosterLoader(Context context, Handler handler) {
        return ImageCacheManager.getInstance(
                context,
                handler,
                "posters",
                DrawableResourceIds.default_poster,
                bitmapTransformer);
    }

    /**
     * Normalizes a time to HH:MM with leading zeros, or returns null. The text must contain
     * digits, a colon and digits, and hour and minute are then taken as the first two runs of
     * digits in the string. "9:5" gives "09:05", while "24:00" and "10:60" give null because the
     * hour must be below 24 and the minutes below 60. A digit run too long for an int makes
     * parseInt throw.
     */
    public static String formatShowTime(final String time) {

        final Pattern p =
                Pattern.compile("\\d+:\\d+");

        Matcher matcher = p.matcher(time);

        if (matcher.find()) {
            matcher =
                    Pattern.compile("\\d+").matcher(time);

            final int maxHour = 24;
            final int maxMinutes = 60;
            int iHour = -1, iMin = -1;

            if (matcher.find()) {
                iHour = Integer.parseInt(matcher.group());
                if (iHour < maxHour) {
                    if (matcher.find()) {
                        iMin = Integer.parseInt(matcher.group());

                        if (iMin < maxMinutes) {
                            // Locale.US keeps the digits ASCII whatever the default locale is.
                            return String.format(Locale.US, "%02d:%02d", iHour, iMin);
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Plays a trailer in the YouTube app when trUrl is not blank and the network is available. A
     * blank trUrl or no connection shows a short toast instead. trailer is used only as the label
     * of the analytics event.
     */
    public static void openTrailer(
            final FragmentActivity activity,
            String trUrl,
            String trailer
    ) {
        if (trUrl != null && trUrl.trim().length() != 0) {
            if (RequestController.isNetworkAvailable(activity)) {
                final Intent intent = buildYoutubeIntent(activity, trUrl);
                // A null intent means YouTube is not installed and the install dialog is already
                // showing, so nothing is started or tracked.
                if (intent != null) {
                    activity.startActivity(intent);

                    com.google.analytics.tracking.android.EasyTracker.getTracker().sendEvent(
                            "Trailer",
                            "Reproducir",
                            trailer,
                            0L);
                }
            } else {
                Toast.makeText(
                        activity,
                        activity.getString(StringResources.noInternetConnection),
                        Toast.LENGTH_SHORT)
                        .show();
            }

        } else {
            Toast.makeText(
                    activity,
                    activity.getString(StringResources.trailerNotFound),
                    Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Order matters: all flags are cleared first and then set on the rows matching whereClause,
     * leaving only those rows flagged. Swapping the steps would clear the new flags.
     */
    public static void updateComplexFlags(MoviesDatabase db, String whereClause) {
        // Clear updated flag
        ContentValues values = new ContentValues();
        values.put("actualizado", 0);

        // The selection is actualizado=1, so only rows that were flagged are rewritten.
        db.updateRows(
                "complejos",
                values,
                String.format("%s=1", "actualizado"),
                null);

        // Update the only complex affected
        values.clear();
        values.put("actualizado", 1);

        // whereClause is used as the whole WHERE clause, with no bound arguments.
        db.updateRows(
                "complejos",
                values,
                whereClause,
                null);
    }

    /**
     * Returns a VIEW intent for the vnd.youtube URI built from trUrl when the YouTube app is
     * installed. Otherwise it shows a confirm dialog whose listener is a YoutubeInstallListener
     * and returns null, so callers must check for null.
     */
    private static Intent buildYoutubeIntent(final FragmentActivity activity, final String trUrl) {
        Intent intent;
        if (isPackageInstalled(activity, "com.google.android.youtube")) {

            final Uri uri = Uri.parse("vnd.youtube:" + trUrl);
            intent = new Intent("android.intent.action.VIEW", uri);
        } else {
            intent = null;
            final YoutubeInstallListener youtubeInstallListener =
                    new YoutubeInstallListener(activity);

            final ConfirmDialog dialog = ConfirmDialog.newInstance(
                    StringResources.DownloadYouTubeTitle,
                    StringResources.DownloadYoutubeContent,
                    StringResources.Install,
                    StringResources.cancel,
                    youtubeInstallListener);

            // The dialog is shown through the activity's support fragment manager under the tag
            // SimpleDialog.
            dialog.show(activity.getSupportFragmentManager(), "SimpleDialog");
        }
        return intent;
    }

    /**
     * Scans the installed applications and returns true at the first exact package-name match;
     * flag 0 asks for no extra metadata.
     */
    private static boolean isPackageInstalled(Context context, String targetPackage) {
        List<ApplicationInfo> packages;
        PackageManager pm;

        pm = context.getPackageManager();
        packages = pm
                .getInstalledApplications(0);
        for (ApplicationInfo packageInfo : packages) {
            if (packageInfo.packageName.contentEquals(targetPackage)) {
                return true;
            }
        }
        return false;
    }
}
