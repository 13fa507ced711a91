/*
 * Supplies the three pages of the movies pager: now playing, coming soon and theaters. The page
 * order must match the titles in TheaterTabProvider.
 */
package com.MelviRex.PicketLib.movies;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.MelviRex.log.AppLog;

public class MoviesPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
    public MoviesPagerAdapter(android.support.v4.app.FragmentManager fm) {
        super(fm);
    }
    
    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public Fragment getItem(int position) {
        AppLog.debug("MoviesPagerAdapter", "getItem() " + position);
        switch (position) {
        case 0:
            return new MoviesGridFragment();
        case 1:
            return new ComingMoviesFragment();
        case 2:
            return new TheatersFragment();
        default:
            // Only positions 0 to 2 exist, matching getCount.
            throw new RuntimeException("Invalid position " + position);
        }
    }
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The base implementation detaches the fragment, which destroys its view but keeps the
        // fragment, as MoviesGridFragment's onDestroyView relies on.
        super.destroyItem(container, position, object);
        AppLog.debug("MoviesPagerAdapter", "destroyItem() " + position);
    }
}
