/*
 * Lists a city's theaters so the user can mark favorites and save them. newInstance puts the city
 * id in the arguments. onCreateView titles the list, wires the accept button to SaveClickListener,
 * hides cancel, and has the adapter load that city's favorites. Saving runs through
 * SaveClickListener and SaveTask, which read this dialog's adapter and arguments.
 */
package com.MelviRex.PicketLib.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.MelviRex.PicketLib.LayoutResources;
import com.MelviRex.PicketLib.StringResources;
import com.MelviRex.PicketLib.StyleResources;
import com.MelviRex.PicketLib.ViewResourceIds;
import com.MelviRex.log.AppLog;

public class TheaterPickerDialog extends DialogFragment implements

DialogInterface.OnKeyListener {

	/**
	 * Key for the city id in the arguments bundle; SaveTask reads it back with the same key.
	 */
	static String ARG_CITY_ID = "city_id";

	/**
	 * Package-visible so SaveTask can read the favorite states from it.
	 */
	FavoriteTheaterAdapter adapter;
	int count = 0;

	/**
	 * Only builds and configures the dialog; the caller must show or add it. The city id travels
	 * in arguments, which a recreated fragment keeps.
	 */
	static TheaterPickerDialog newInstance(long cityId) {
		TheaterPickerDialog dialog = new TheaterPickerDialog();
		Bundle bundle = new Bundle();
		bundle.putLong(ARG_CITY_ID, cityId);
		dialog.setArguments(bundle);
		AppLog.debug("TheaterPickerDialog", "cityId = "
				+ cityId);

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
		getDialog().getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		getDialog().setOnKeyListener(this);

		final FragmentActivity activity = getActivity();

		View dialogView = inflater.inflate(
				LayoutResources.dialog_template_listview, null);

		TextView tvTitle = (TextView) dialogView
				.findViewById(ViewResourceIds.tvDialogTitle);
		tvTitle.setText(getString(StringResources.favTheaters));

		ListView lvTheaters = (ListView) dialogView.findViewById(android.R.id.list);

		Button btnAccept = (Button) dialogView.findViewById(ViewResourceIds.btnAccept);
		btnAccept.setText(getString(StringResources.save));
		btnAccept.setOnClickListener(new SaveClickListener(this, activity));

		Button btnCancel = (Button) dialogView.findViewById(ViewResourceIds.btnCancel);
		// With cancel hidden, the back key is the only way out without saving.
		btnCancel.setVisibility(View.GONE);

		// Determine the CityId for the cursor
		final Bundle args = getArguments();
		final long cityId = args.getLong(ARG_CITY_ID);

		// Query theaters
		adapter = new FavoriteTheaterAdapter(this, activity, null);
		lvTheaters.setAdapter(adapter);
		adapter.loadFavorites(cityId);
		AppLog.debug("TheaterPickerDialog", "cityId = "
				+ cityId);

		return dialogView;
	}

	@Override
	public void onDestroyView() {
		// Detaching with changeCursor closes the current cursor when the view goes away.
		adapter.changeCursor(null);
		super.onDestroyView();
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		boolean consumed = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			FragmentManager fm = getFragmentManager();
			int count = fm.getBackStackEntryCount();
			// With an empty back stack the key is not consumed and the default handling applies.
			// Popping by the top entry's name means a null name pops everything. For example,
			// entries named A and null give count 2, the top name is null, and the whole stack is
			// popped.
			if (count > 0) {
				// Pop up to and including the topmost back stack entry
				String name = fm.getBackStackEntryAt(count - 1).getName();
				fm.popBackStack(name, FragmentManager.POP_BACK_STACK_INCLUSIVE);
				consumed = true;
			}
		}
		return consumed;
	}

}
