/*
 * Adds a share menu to a host activity that must implement ShareShowtimesInterface. Selecting the
 * share item asks the host for its share intent and opens a system chooser titled with the
 * ShareShowtimes string.
 */
package com.MelviRex.PicketLib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

public class ShareMenuFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are never
        // invoked.
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Failing at attach time means the cast in onOptionsItemSelected cannot fail later.
        if (!(activity instanceof ShareShowtimesInterface)) {
            throw new RuntimeException("Activity must implement ShareShowtimesInterface");
        }
    }
    
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(MenuResources.share_menu, menu);
		// The share item is inflated but hidden, so it stays out of the menu until other code
		// makes it visible.
		menu.findItem(ViewResourceIds.menu_share_id).setVisible(false);
	}
		
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		if (item.getItemId() == ViewResourceIds.menu_share_id) {
			result = true;
			Intent baseShareIntentTxt = ((ShareShowtimesInterface)getActivity()).getShareIntent();
			startActivity(Intent.createChooser(baseShareIntentTxt, getString(StringResources.ShareShowtimes)));
		}
		
		// Returning false for other items lets the activity or other fragments handle them.
		return result;
	}
}
