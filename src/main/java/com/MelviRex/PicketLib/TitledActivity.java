/*
 * Base activity that styles the action bar title after creation and reports the app install to
 * Facebook on each resume. Below Honeycomb it sets a cached typeface on the compat title view.
 * From Honeycomb on it replaces the native title with an inflated custom view that shows the
 * activity title.
 */
package com.MelviRex.PicketLib;

import android.app.ActionBar;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.MelviRex.Typefaces.FontCache;
import com.support.actionbar.compat.CompatActionBarActivity;
import com.facebook.Settings;

public class TitledActivity extends CompatActionBarActivity {

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			((TextView) findViewById(ViewResourceIds.actionbar_compat_title)).setTypeface(FontCache.getTypeface(this, "MisterGiacco-Bold"));
		} else {
			ActionBar bar = getActionBar();
            bar.setDisplayShowCustomEnabled(true);
            // Hides the built-in title so the title is shown only once, by the custom view.
            bar.setDisplayShowTitleEnabled(false);

            LayoutInflater inflater = (LayoutInflater)getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null root; the layout's root must be a TextView for the cast below
            // to work.
            View customTitleView = inflater.inflate(LayoutResources.action_bar_title, null, false);

            ((TextView)customTitleView).setText(getTitle());
            bar.setCustomView(customTitleView);
		}
		
		// Runs on both branches, after the title is set up.
		getCompatActionBar().setIcon(DrawableResourceIds.ic_home);
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Called on every resume, not just the first, with the app id from string resources.
		Settings.publishInstallAsync(getApplicationContext(), getString(StringResources.fb_app_id));
	}
}
