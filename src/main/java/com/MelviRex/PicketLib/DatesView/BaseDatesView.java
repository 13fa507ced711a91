/*
 * A row of reusable child views, each showing one date, that is filled from dates loaded by a
 * subclass for a parent id. refreshData reloads only when the id changes, reports the first date
 * to the DateUpdater, and then relabels, spaces and shows or hides the children. Tapping another
 * child moves the selection and reports that child's date; getDate returns the selected entry's
 * label.
 */
package com.MelviRex.PicketLib.DatesView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.MelviRex.log.AppLog;
import com.MelviRex.PicketLib.LayoutResources;
import com.MelviRex.PicketLib.ViewResourceIds;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.List;

public abstract class BaseDatesView extends LinearLayout {
	private List<DateEntry> dates;
	/**
	 * Starts at -1 so the first refreshData call always loads, even for id 0.
	 */
	long parentId = -1;
	DateUpdater dateUpdater;
	private int dateSpacing;
	/**
	 * -1 means no selection; with a single date it stays -1, so taps do nothing and getDate
	 * returns "".
	 */
	int selectedIndex = -1;
	
	abstract List<DateEntry> loadDates(long id);
	
	public BaseDatesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.inflate(context, LayoutResources.dates_row, this);
		//convertir 1 dp a pixeles
		this.dateSpacing = (int)Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, this.getResources().getDisplayMetrics()));
	}
	
	public void setDateUpdater(DateUpdater updater) {
		this.dateUpdater = updater;
	}
	
	/**
	 * Returns 1 after loading at least one date, 2 when the new id has no dates (all children
	 * hidden), and 0 when the id is unchanged. setDateUpdater must be called first, because a
	 * successful load reports the first date straight away.
	 */
	public int refreshData(long parentId) {
		boolean changed;
		if (parentId != this.parentId) {
			this.parentId = parentId;
			changed = true;
			this.dates = loadDates(parentId);
			int newsize = this.dates.size();
			if (newsize > 0) {
				this.dateUpdater.onDateChanged(parentId, this.dates.get(0).date);
				this.updateViews();
				return 1;
			} else {
				//no hay fechas
				AppLog.error("DatesView", "refreshData() no se encontraron fechas");
				this.selectedIndex = -1;
				int childCount = getChildCount();
				for (int i = 0; i < childCount; i++) {
					getChildAt(i).setVisibility(View.GONE);
				}
				return 2;
			}
		} else {
			changed = false;
			AppLog.debug("DatesView", "refreshData() movieId no cambió "+parentId);
		}
	
		return changed ? 1 : 0;
	}
	
	public String getDate() {
		String rv = "";
		if (null != this.dates && this.selectedIndex != -1 && this.getChildCount() > this.selectedIndex) {
			rv = this.dates.get(this.selectedIndex).toString();
		}
		return rv;
	}

	private void updateViews() {
		int newSize = this.dates.size();
		int currentDates = this.getChildCount();
		// Loops over the larger of the two counts so that surplus children from an earlier, longer
		// list get hidden.
		int max = Math.max(newSize, currentDates);
		AppLog.debug("DatesView", "new size " + newSize + " currentDates " + currentDates);
		for (int i= 0; i < max; i++)
		{
			if (i < newSize) {
				final int index = i;
				final View child = this.getChildAt(index);
				child.setSelected(false);
				TextView tvDayName = (TextView)child.findViewById(ViewResourceIds.tvDayName);
				TextView tvDayMonth = (TextView)child.findViewById(ViewResourceIds.tvDayMonth);
				final DateEntry entry = this.dates.get(index);
				tvDayName.setText(entry.dayName);
				tvDayMonth.setText(entry.dayMonth);
				child.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (selectedIndex != -1 && selectedIndex != index) {
							//change all the data
							dateUpdater.onDateChanged(parentId, entry.date);
							//change the borders
							v.setSelected(true);
							getChildAt(selectedIndex).setSelected(false);
							
							selectedIndex = index;
							//google analytics
							EasyTracker.getTracker().sendEvent("Fechas", "Seleccionar fecha", "", (long)0);
						}
					}
				});
				//select the first date only if there's more than one
				if (index == 0) {
					if (newSize > 1) {
						child.setSelected(true);
						this.selectedIndex = 0;
					} else {
						//better not select anything if there's only one date
						this.selectedIndex = -1;
					}
				}
				
				if (child.getVisibility() == View.GONE) {
					child.setVisibility(View.VISIBLE);
				}
				//spacing
				LayoutParams lp = (LayoutParams)child.getLayoutParams();
				// Only children that have a neighbour after them get a right margin, so the last
				// date sits flush.
				if (index < newSize - 1) {
					lp.setMargins(0, 0, this.dateSpacing, 0);
				} else {
					lp.setMargins(0, 0, 0, 0);
				}
				child.setLayoutParams(lp);
				child.invalidate();
			} else {
				// Hides surplus children from the end; with 5 children and 2 dates, i = 2, 3 and 4
				// hide children 4, 3 and 2.
				this.getChildAt(--currentDates).setVisibility(View.GONE);
			}
		}
	}
}
