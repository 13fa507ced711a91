/*
 * Adds the share menu item to its host and has no view of its own. onCreate turns on option-menu
 * callbacks. onCreateOptionsMenu inflates share_menu and gives the item's provider the host
 * activity. The cast fails with ClassCastException if the host does not implement
 * ShareShowtimesInterface.
 */
package com.MelviRex.PicketLib;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuInflater;

/**
 * Share UI from Ice Cream Sandwich on: the share item's action provider lists the share targets
 * and takes the text from the host activity, which must implement ShareShowtimesInterface.
 */
@SuppressLint("NewApi")
public class ShareActionProviderFragment extends Fragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without this flag the framework never calls onCreateOptionsMenu for this fragment.
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(MenuResources.share_menu, menu);
		// The menu item must declare ShareShowtimesProvider as its action provider class, or this
		// cast throws.
		ShareShowtimesProvider provider = (ShareShowtimesProvider) menu.findItem(
				ViewResourceIds.menu_share_id).getActionProvider();
		provider.setShareShowtimesInterface((ShareShowtimesInterface) getActivity());
	}
}
