/*
 * Supplies the dates row with a theater's dates, loaded through ModelUtils from the id passed to
 * refreshData, which reloads only when that id changes.
 */
package com.MelviRex.PicketLib.DatesView;

import android.content.Context;
import android.util.AttributeSet;

import com.MelviRex.PicketLib.Utils.ModelUtils;

import java.util.List;

public class TheatersDatesView extends BaseDatesView {
	
	private Context context;

	public TheatersDatesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * Here the id passed through refreshData is a theater id.
	 */
	@Override
	List<DateEntry> loadDates(long theaterId) {
		return ModelUtils.getTheaterDates(context, theaterId);
	}

}
