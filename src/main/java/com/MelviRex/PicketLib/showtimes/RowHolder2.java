package com.MelviRex.PicketLib.showtimes;

class RowHolder2 extends ColumnMap {

	final MovieShowtimeAdapter owner;

	/**
	 * All int fields start at 0 until the owner sets them.
	 */
	int index, count, position, section, headerWidth, headerHeight;

	RowHolder2(MovieShowtimeAdapter owner) {
		super(owner);
		this.owner = owner;
	}
}
