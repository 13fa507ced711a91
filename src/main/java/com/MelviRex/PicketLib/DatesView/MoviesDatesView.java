package com.MelviRex.PicketLib.DatesView;

import android.content.Context;
import android.util.AttributeSet;

import com.MelviRex.PicketLib.Utils.ModelUtils;

import java.util.List;

public class MoviesDatesView extends BaseDatesView {
	
	private Context context;

	public MoviesDatesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * Called only when refreshData gets an id that differs from the last one.
	 */
	@Override
	List<DateEntry> loadDates(long movieId) {
		return ModelUtils.getMovieDates(context, movieId);
	}

}
