/*
 * Non-cancelable progress dialog that mirrors the sync state of the cinema model. setState maps
 * each state to a message and hides the default-location link. Only while locating does it arm a
 * six-second timer that shows the link again, and any unknown state dismisses the dialog. The
 * message id lives in a field, so a state set before the view exists is applied in onCreateView.
 * Dismissing with the back key takes two presses, and showSyncDialog and dismiss share a
 * visibility flag that keeps the dialog from being shown twice.
 */
package com.MelviRex.PicketLib.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.MelviRex.PicketLib.ColorIds;
import com.MelviRex.PicketLib.LayoutResources;
import com.MelviRex.PicketLib.StringResources;
import com.MelviRex.PicketLib.StyleResources;
import com.MelviRex.PicketLib.ViewResourceIds;
import com.MelviRex.PicketLib.model.CinemaModel;
import com.MelviRex.PicketLib.model.ModelState;
import com.MelviRex.log.AppLog;

public class SyncDialog extends DialogFragment implements DialogInterface.OnKeyListener {
	/**
	 * Built with the fragment, so it posts to the looper of the thread that constructed the
	 * dialog.
	 */
	Handler handler = new Handler();
	Runnable locationTask = new LocationRunnable(this);
	/**
	 * Assigned by DefaultLocationSpan when its link is clicked.
	 */
	FragmentActivity activity;
	TextView defaultLocationView;
	private TextView messageView;
	/**
	 * Zero means no state has been applied yet, so onCreateView keeps the layout's default text.
	 */
	private int messageResId = 0;
	/**
	 * Set by the first back press; cleared again in dismiss().
	 */
	private boolean exitConfirmed;
	/**
	 * Guards against showing twice. Set only in showSyncDialog and cleared only in dismiss().
	 */
	private boolean visible = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Not cancelable, so the default back handling does not close it; onKey is the only
		// back-key path.
		setCancelable(false);
		setStyle(DialogFragment.STYLE_NO_TITLE, StyleResources.DialogNoTitle);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		AppLog.debug("SyncDialog", "onCreateView()");
		View dialogView = inflater.inflate(LayoutResources.sync_dialog,
				container, false);

		messageView = (TextView) dialogView.findViewById(ViewResourceIds.tvMessage);
		if (messageResId != 0) {
			messageView.setText(messageResId);
		}
		defaultLocationView = (TextView) dialogView
				.findViewById(ViewResourceIds.tvDefaultLocation);
		defaultLocationView.setMovementMethod(LinkMovementMethod.getInstance());

		String str = getString(StringResources.useDefaultLocation);
		SpannableStringBuilder ssb = new SpannableStringBuilder(str);
		// The click span and the gray color span cover the same range, which is the whole string.
		ssb.setSpan(new DefaultLocationSpan(this), 0, str.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssb.setSpan(
				new ForegroundColorSpan(getResources().getColor(
						ColorIds.spinner_gray)), 0, str.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		defaultLocationView.setText(ssb);

		return dialogView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		AppLog.debug("SyncDialog", "onActivityCreated()");
		super.onActivityCreated(savedInstanceState);
		getDialog().setOnKeyListener(this);
		// Reads the model's current state so a dialog opened mid-sync starts with the matching
		// message.
		ModelState state = CinemaModel.getInstance(activity, handler).getState();
		setState(state);
	}

	@Override
	public void onDestroyView() {
		AppLog.debug("SyncDialog", "onDestroyView()");
		super.onDestroyView();
	}

	/**
	 * The flag is set before show(), so a second call made before the fragment is added is
	 * ignored; isAdded() would still be false at that point.
	 */
	public void showSyncDialog(FragmentActivity activity) {
		AppLog.debug("SyncDialog", "show() isAdded()=" + this.isAdded() + " mIsVisible="
				+ visible);
		if (!visible) {
			visible = true;
			show(activity.getSupportFragmentManager(), "SyncDialog");
		}
	}

	@Override
	public void dismiss() {
		AppLog.debug("SyncDialog", "dismiss()  isAdded()=" + this.isAdded()
				+ " mIsVisible=" + visible);
		// The flags are reset only when the fragment is attached. dismissAllowingStateLoss lets
		// the dismiss go through even after the activity has saved its state.
		if (isAdded()) {
			visible = false;
			exitConfirmed = false;
			super.dismissAllowingStateLoss();
		}
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		boolean consumed = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_UP) {
			// The first back press only warns, the second one closes the dialog
			if (exitConfirmed) {
				dismiss();
			} else {
				Toast.makeText(getActivity(),
						StringResources.confirmExitUpdatingDialog,
						Toast.LENGTH_SHORT).show();
				exitConfirmed = true;
			}
			// Both presses are consumed, so the back key never reaches the activity while this
			// listener is set.
			consumed = true;
		}
		return consumed;
	}

	public void setState(ModelState state) {
		AppLog.debug("SyncDialog", "setState() " + state.name());
		// Every call cancels a pending reveal first, so leaving GETTING_LOCATION within six
		// seconds keeps the link hidden. For example, GETTING_LOCATION at 0 s followed by
		// DOWNLOADING_SHOWTIMES at 4 s removes the task before it runs.
		handler.removeCallbacks(locationTask);
		switch (state) {
		case SYNC_STARTED:
		case DOWNLOADING_CITIES_THEATERS:
			messageResId = StringResources.downloadingTheaters;
			break;
		case GETTING_LOCATION:
			messageResId = StringResources.locatingTheaters;
			handler.postDelayed(locationTask, 6000);
			break;
		case DOWNLOADING_SHOWTIMES:
			messageResId = StringResources.downloadingMovies;
			break;
		case DISPLAYING_MOVIES:
			messageResId = StringResources.displayingMovies;
			break;
		default:
			dismiss();
			return;
		}
		// The views are null before onCreateView; in that case only messageResId is stored and
		// applied later.
		if (defaultLocationView != null && messageView != null) {
			messageView.setText(messageResId);
			if (defaultLocationView.getVisibility() != View.GONE) {
				defaultLocationView.setVisibility(View.GONE);
			}
		}
	}
}
