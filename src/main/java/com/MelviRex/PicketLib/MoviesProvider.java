/*
 * Serves a read-only movie search. query passes only selectionArgs to MoviesDatabase.searchMovies
 * and ignores the uri, projection, selection and sort order. getType, insert, delete and update
 * change nothing and return null or 0.
 */
package com.MelviRex.PicketLib;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.MelviRex.PicketLib.model.MoviesDatabase;

public class MoviesProvider extends ContentProvider {

    public static String AUTHORITY = "com.MelviRex.CineSpot.MoviesProvider";

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MoviesDatabase myDb = MoviesDatabase.getInstance(this.getContext());
        // Stays null when no database instance is available, so the caller gets a null cursor.
        Cursor cursor = null;
        if (myDb != null) {
            try{
                cursor = myDb.searchMovies(selectionArgs);
            }finally{
                // Runs even if searchMovies throws; on success the cursor is still returned after
                // the release.
                myDb.release();
            }
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
