/*
 * Small working replacement of the astuetz ViewPagerExtensions FixedTabsView, which is not here.
 * A row of equal-width tabs, one per page of a ViewPager, each view taken from a TabsAdapter.
 * Tapping a tab shows its page; when the pager moves, the tab of the current page is marked.
 * The callers build the tabs with buildTabs() and mark the current one with selectCurrentTab()
 * after setViewPager.
 */
package com.astuetz.viewpager.extensions;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class FixedTabsView extends LinearLayout implements ViewPager.OnPageChangeListener {

	private TabsAdapter adapter;
	private ViewPager pager;

	public FixedTabsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(TabsAdapter adapter) {
		this.adapter = adapter;
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		pager.addOnPageChangeListener(this);
	}

	/** Builds one tab per page of the pager. */
	public void buildTabs() {
		removeAllViews();
		int count = pager.getAdapter().getCount();
		for (int i = 0; i < count; i++) {
			final int position = i;
			View tab = adapter.getView(i);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(position);
				}
			});
			addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
		}
	}

	/** Marks the tab of the pager's current page. */
	public void selectCurrentTab() {
		int current = pager.getCurrentItem();
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setSelected(i == current);
		}
	}

	@Override
	public void onPageSelected(int position) {
		selectCurrentTab();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
