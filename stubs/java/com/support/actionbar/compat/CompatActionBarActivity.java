/*
 * Small working replacement of the ActionBarCompat sample base activity
 * (com.support.actionbar.compat.CompatActionBarActivity), which is not here.
 * A support FragmentActivity; on the API levels this app runs on the action bar is the
 * platform's own, so getCompatActionBar() hands that back.
 */
package com.support.actionbar.compat;

import android.app.ActionBar;
import android.support.v4.app.FragmentActivity;

public class CompatActionBarActivity extends FragmentActivity {

	public ActionBar getCompatActionBar() {
		return getActionBar();
	}
}
