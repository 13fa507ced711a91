/*
 * Binds friend rows from FacebookDB cursors to a layout with a name and a check box. The fragment
 * supplies every cursor through changeCursor.
 */
package com.MelviRex.PicketLib.Facebook;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.MelviRex.PicketLib.LayoutResources;
import com.MelviRex.PicketLib.ViewResourceIds;

/**
 * Friend rows: the name and a check box showing the checked column. The cursor needs "_id",
 * "name" and "checked".
 */
class FriendsAdapter extends android.support.v4.widget.CursorAdapter {

	FriendsAdapter(Context context) {
		// Starts with no cursor. Flags 0 turn off automatic requery, so the list only changes when
		// a new cursor is swapped in.
		super(context, null, 0);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(LayoutResources.row_image_checkbox, parent, false);
		// The row takes the tap; the check box only shows the state.
		CheckBox checkBox = (CheckBox) view.findViewById(ViewResourceIds.cb);
		checkBox.setFocusable(false);
		checkBox.setClickable(false);
		return view;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		TextView nameView = (TextView) view.findViewById(ViewResourceIds.tvName);
		nameView.setText(cursor.getString(cursor.getColumnIndexOrThrow("name")));
		CheckBox checkBox = (CheckBox) view.findViewById(ViewResourceIds.cb);
		// Only the value 1 shows as checked; any other stored value shows unchecked.
		checkBox.setChecked(cursor.getInt(cursor.getColumnIndexOrThrow("checked")) == 1);
	}
}
