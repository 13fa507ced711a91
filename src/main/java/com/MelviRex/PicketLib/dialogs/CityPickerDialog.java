/*
 * Shows a full-width, untitled dialog listing cities from the movies database, with each row bound
 * by a custom view binder over the name and favorite-theater-count columns. newInstance adds the
 * fragment in a back-stack transaction. onCreateView builds the list and hands the adapter a
 * cursor. onDestroyView drops that cursor and releases the database reference taken for it. Taps
 * go to a separate item click listener, and the back key pops the whole back stack rather than
 * only this dialog.
 */
package com.MelviRex.PicketLib.dialogs;

import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.MelviRex.PicketLib.LayoutResources;
import com.MelviRex.PicketLib.StringResources;
import com.MelviRex.PicketLib.StyleResources;
import com.MelviRex.PicketLib.ViewResourceIds;
import com.MelviRex.PicketLib.model.MoviesDatabase;
import com.MelviRex.log.AppLog;

public class CityPickerDialog extends DialogFragment implements
		DialogInterface.OnKeyListener {

	private MoviesDatabase database;
	private SimpleCursorAdapter adapter;
	/**
	 * Built at field initialization, so the binder already exists when onCreateView attaches it to
	 * the adapter.
	 */
	private SimpleCursorAdapter.ViewBinder viewBinder = new TheaterCountBinder(this);
	long cityId = -1;

	/**
	 * Adds the dialog through a committed transaction instead of show(), recording it on the back
	 * stack under a null name so the back-key handler can unwind it. The commit runs
	 * asynchronously, so the returned fragment has no view yet.
	 */
	public static CityPickerDialog newInstance(FragmentActivity activity) {

		CityPickerDialog dialog = new CityPickerDialog();

		FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
		ft.add(dialog, "CityPickerDialog");
		ft.addToBackStack(null);
		ft.commit();
		return dialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_TITLE, StyleResources.DialogNoTitle);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// getDialog() is non-null here because a DialogFragment creates its dialog before its
		// view; the window is stretched to full width and sized to its content in height.
		getDialog().getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		getDialog().setOnKeyListener(this);

		FragmentActivity activity = getActivity();

		View dialogView = null;
		dialogView = inflater.inflate(LayoutResources.dialog_listview, null);
		TextView tvTitle = (TextView) dialogView
				.findViewById(ViewResourceIds.tvDialogTitle);
		tvTitle.setText(activity.getString(StringResources.selectACity));

		ListView lvCities = (ListView) dialogView.findViewById(android.R.id.list);
		lvCities.setFastScrollEnabled(true);
		lvCities.setOnItemClickListener(new CityItemClickListener(this));

		// Create the list adapter and add it to the list view
		adapter = new SimpleCursorAdapter(activity,
				LayoutResources.dialog_cities_row, null, new String[] { //
						"nombre", //
						"fav_theaters_by_city" }, // Columns
				new int[] { ViewResourceIds.tvText }); // fields
		adapter.setViewBinder(viewBinder);
		lvCities.setAdapter(adapter);

		// Query cities
		database = MoviesDatabase.getInstance(getActivity());
		Cursor c = null;
		// When getInstance returns null, a null cursor is passed and the list stays empty instead
		// of failing.
		if (database != null) {
			c = database.getCitiesWithFavoriteCount();
		}
		// changeCursor closes any previous cursor, so the adapter owns c from here until
		// onDestroyView.
		adapter.changeCursor(c);

		return dialogView;
	}

	@Override
	public void onDestroyView() {
		// The cursor is detached, and thereby closed, before the database reference from
		// onCreateView is released, and the release happens only while the database is still open.
		adapter.changeCursor(null);
		if (database != null && database.isOpen()) {
			database.release();
		}
		super.onDestroyView();
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		boolean consumed = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_UP) {
			FragmentManager fm = getFragmentManager();
			AppLog.debug("CityPickerDialog", "fm COUNT" + fm.getBackStackEntryCount());
			fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			consumed = true;
		}
		return consumed;
	}
}
