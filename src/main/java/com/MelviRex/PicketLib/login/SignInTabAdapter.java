/*
 * Builds the tab buttons for the sign-in dialog, labelled in the same order as
 * SignInPagerAdapter's pages: sign in, then create account. The titles are resolved once, in the
 * constructor, from the given context.
 */
package com.MelviRex.PicketLib.login;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.MelviRex.PicketLib.LayoutResources;
import com.MelviRex.PicketLib.StringResources;
import com.astuetz.viewpager.extensions.ViewPagerTabButton;

class SignInTabAdapter implements com.astuetz.viewpager.extensions.TabsAdapter {

	private Context context;
	private String titles[];
	final SignInDialogFragment owner;

	public SignInTabAdapter(SignInDialogFragment fragment,
			Context context) {
		this.owner = fragment;
		this.context = context;
		titles = new String[2];
		titles[0] = context.getString(StringResources.signIn);
		titles[1] = context.getString(StringResources.createAccount);
	}

	@Override
	public View getView(int position) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		ViewPagerTabButton tab = (ViewPagerTabButton) inflater.inflate(
				LayoutResources.tab_fixed, null);

		// Positions past the two titles still get a tab inflated and returned, just with no text
		// set.
		if (position < titles.length)
			tab.setText(titles[position]);

		return tab;
	}
}
