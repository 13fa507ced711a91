/*
 * Supplies the two pages of the sign-in dialog. Position 0 is a SignInFragment built with the
 * dialog's current listener, position 1 is a CreateAccountFragment, and any other position throws.
 */
package com.MelviRex.PicketLib.login;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

class SignInPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
	private static final int ITEM_COUNT = 2;
	final SignInDialogFragment owner;

	
	public SignInPagerAdapter(SignInDialogFragment fragment,
			FragmentManager fragmentManager) {
		super(fragmentManager);
		this.owner = fragment;

	}

	@Override
	public int getCount() {
		return ITEM_COUNT;
	}

	@Override
	public Fragment getItem(int i) {
		switch (i) {
		case 0:
			// The listener is read at page creation, so a null listener on the dialog gives a
			// sign-in page without one.
			return SignInFragment.newInstance(owner.listener);
		case 1:
			return new CreateAccountFragment();

		}
		throw new RuntimeException("Invalid position " + i);

	}

}
