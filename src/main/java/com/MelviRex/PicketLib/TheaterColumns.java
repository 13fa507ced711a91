/*
 * Resolves theater column indexes from a cursor into static fields, so each new instance
 * overwrites the indexes that all readers share.
 */
package com.MelviRex.PicketLib;

import android.database.Cursor;

class TheaterColumns {
	static int nameColumn;
	static int addressColumn;
	static int phoneColumn;
	static int latitudeColumn;
	static int longitudeColumn;
	
	/**
	 * getColumnIndexOrThrow throws IllegalArgumentException if any of the five named columns is
	 * missing.
	 */
	TheaterColumns(Cursor data) {
		nameColumn = data.getColumnIndexOrThrow("nombre");
		addressColumn = data.getColumnIndexOrThrow("direccion");
		phoneColumn = data.getColumnIndexOrThrow("telefono");
		latitudeColumn = data.getColumnIndexOrThrow("latitud");
		longitudeColumn = data.getColumnIndexOrThrow("longitud");
	}
}
