/*
 * Builds a new tab button for each pager position from titles read once at construction. Positions
 * 0 to 2 are now playing, coming soon and theaters, matching MoviesPagerAdapter. Any higher
 * position gets a button with no title. The button is inflated without a parent, and the tab strip
 * attaches it.
 */
package com.MelviRex.PicketLib.movies;

import android.app.Activity;
import android.view.View;

import com.MelviRex.PicketLib.LayoutResources;
import com.MelviRex.PicketLib.StringResources;
import com.astuetz.viewpager.extensions.ViewPagerTabButton;

/**
 * Provides the fixed tabs for the movies pager.
 */
public class TheaterTabProvider implements com.astuetz.viewpager.extensions.TabsAdapter {
    private Activity activity;
    private String[] tabTitles;

    public TheaterTabProvider(Activity activity) {
        this.activity = activity;
        this.tabTitles = new String[3];
        this.tabTitles[0] = activity.getString(StringResources.currentMovies);
        this.tabTitles[1] = activity.getString(StringResources.commingMovies);
        this.tabTitles[2] = activity.getString(StringResources.theaters);
    }
    
    @Override
    public View getView(int position) {
        ViewPagerTabButton view = (ViewPagerTabButton) activity
                .getLayoutInflater().inflate(LayoutResources.tab_fixed, null);
        if (position < tabTitles.length) {
            view.setText(tabTitles[position]);
        }
        return view;
    }
}
