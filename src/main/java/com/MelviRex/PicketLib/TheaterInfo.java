/*
 * Holds one theater's details, read from the first row of a cursor.
 */
package com.MelviRex.PicketLib;

import android.database.Cursor;

class TheaterInfo {
	String name;
	String address;
	String phone;
	double latitude;
	double longitude;
	
	/**
	 * Created on the first load only; later loads reuse the static indexes, which assumes the same
	 * column layout.
	 */
	TheaterColumns columns = null;
	
	final void load(Cursor data) {
		if(columns == null) {
			columns = new TheaterColumns(data);
		}

		// An empty cursor leaves every field as it was.
		if(data.moveToFirst()) {
			name = data.getString(TheaterColumns.nameColumn);
			address = data.getString(TheaterColumns.addressColumn);
			phone = data.getString(TheaterColumns.phoneColumn);
			latitude = data.getDouble(TheaterColumns.latitudeColumn);
			longitude = data.getDouble(TheaterColumns.longitudeColumn);
		}
	}
}
