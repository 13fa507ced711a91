/*
 * Hosts the sign-in and create-account forms as two pages of a ViewPager inside a titled dialog,
 * with a fixed tab strip above them. SignInPagerAdapter reads the listener passed to newInstance
 * when it builds the sign-in page, so the listener must be set before the view is created. The
 * instance is retained across configuration changes, and the listener is dropped in onDestroy.
 */
package com.MelviRex.PicketLib.login;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.MelviRex.PicketLib.DrawableResourceIds;
import com.MelviRex.PicketLib.LayoutResources;
import com.MelviRex.PicketLib.StringResources;
import com.MelviRex.PicketLib.StyleResources;
import com.MelviRex.PicketLib.ViewResourceIds;
import com.astuetz.viewpager.extensions.FixedTabsView;

public class SignInDialogFragment extends DialogFragment {
	LoginFinishedListener listener;
	
	public SignInDialogFragment() {

	}

	/**
	 * The listener is kept only in a field, not in arguments. setRetainInstance(true) keeps this
	 * object and that field when the activity is recreated, while an instance made through the
	 * empty constructor would have no listener.
	 */
	public static SignInDialogFragment newInstance(LoginFinishedListener listener){
		SignInDialogFragment dialogFragment = new SignInDialogFragment();
		dialogFragment.listener = listener;
		dialogFragment.setRetainInstance(true);

		return dialogFragment;
	}
	
	
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, StyleResources.DialogNoTitle);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {

		getDialog().getWindow().setLayout(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		View dialogLayout = inflater.inflate(LayoutResources.dialog_signin, container, false);

		dialogLayout.findViewById(ViewResourceIds.llDialogTitle).setBackgroundDrawable(
				getResources().getDrawable(DrawableResourceIds.gradient_pink_synopsis_title));
		
		TextView title = (TextView) dialogLayout.findViewById(ViewResourceIds.tvDialogTitle);
		title.setText(StringResources.picketAccount);
		
		// The child fragment manager is used because the two pages are fragments nested inside
		// this dialog fragment.
		SignInPagerAdapter adapter = new SignInPagerAdapter(this, getChildFragmentManager());

		ViewPager vPager = (ViewPager) dialogLayout
				.findViewById(ViewResourceIds.picket_sign_in_pager);

		vPager.setAdapter(adapter);

		vPager.setCurrentItem(0);

		vPager.setPageMargin(1);

		FixedTabsView tabs = (FixedTabsView) dialogLayout.findViewById(ViewResourceIds.fixed_tabs);
		
		
		// The tab strip gets its adapter and the already configured pager before buildTabs and
		// selectCurrentTab, so the highlighted tab follows page 0.
		SignInTabAdapter tabAdapter = new SignInTabAdapter(
				this,
				getActivity());
		tabs.setAdapter(tabAdapter);
		tabs.setViewPager(vPager);
		tabs.buildTabs();
		tabs.selectCurrentTab();

		return dialogLayout;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		listener = null;
	}
}
