/*
 * Small working replacement of the astuetz ViewPagerExtensions TabsAdapter, which is not here.
 * Gives FixedTabsView the view of the tab for each pager position.
 */
package com.astuetz.viewpager.extensions;

import android.view.View;

public interface TabsAdapter {

	View getView(int position);
}
