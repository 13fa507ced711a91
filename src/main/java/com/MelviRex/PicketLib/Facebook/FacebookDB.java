/*
 * Keeps the friends list in one SQLite table through SQLiteOpenHelper. Each caller gets its own
 * helper from getInstance and must close it. The friends screen calls replaceFriends after every
 * download, reads rows through queryFriends and flips one row's flag with setChecked. All writes
 * go through the same writable database that the helper opens lazily.
 */
package com.MelviRex.PicketLib.Facebook;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.facebook.model.GraphUser;

import java.util.List;

/**
 * Local store of the user's Facebook friends: table friends with _id (the Facebook user id),
 * name and checked (1 = picked for the invitation).
 */
public class FacebookDB extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "facebook.db";
	/**
	 * Raising this runs onUpgrade, which drops the table, so every stored friend and check is
	 * lost.
	 */
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE_FRIENDS = "friends";

	private FacebookDB(Context context) {
		// The application context keeps the helper from holding the activity that was passed in.
		super(context.getApplicationContext(), DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * A new helper for each caller, who closes it. Null without a context.
	 */
	public static FacebookDB getInstance(Context context) {
		return context == null ? null : new FacebookDB(context);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE friends (_id TEXT PRIMARY KEY, name TEXT, checked INTEGER NOT NULL DEFAULT 0)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS friends");
		onCreate(db);
	}

	public Cursor queryFriends(String[] columns, String selection, String[] selectionArgs, String orderBy) {
		// The caller owns the returned cursor and must close it. Null columns return every column.
		return getReadableDatabase().query(TABLE_FRIENDS, columns, selection, selectionArgs, null, null, orderBy);
	}

	/**
	 * Replaces the stored friends with the given ones, none of them checked.
	 */
	void replaceFriends(List<GraphUser> users) {
		SQLiteDatabase db = getWritableDatabase();
		// The delete and the inserts commit together. If anything throws before
		// setTransactionSuccessful, endTransaction rolls back and the old list stays.
		db.beginTransaction();
		try {
			db.delete(TABLE_FRIENDS, null, null);
			// One ContentValues is reused for every row. Each pass overwrites all three keys, so
			// no value leaks from one friend to the next.
			ContentValues values = new ContentValues();
			for (GraphUser user : users) {
				values.put("_id", user.getId());
				values.put("name", user.getName());
				values.put("checked", 0);
				// insert returns -1 instead of throwing when a row is refused, for example a
				// second row with the same _id, and the loop goes on.
				db.insert(TABLE_FRIENDS, null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	void setChecked(String friendId, boolean checked) {
		ContentValues values = new ContentValues();
		values.put("checked", checked ? 1 : 0);
		// If no row has this id, nothing changes.
		getWritableDatabase().update(TABLE_FRIENDS, values, "_id=?", new String[]{friendId});
	}
}
