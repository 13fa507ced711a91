package com.MelviRex.PicketLib.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.MelviRex.PicketLib.LayoutResources;
import com.MelviRex.PicketLib.ViewResourceIds;

import java.util.ArrayList;
import java.util.List;

/**
 * A single-choice list whose rows show radio buttons; which row is checked comes from shared
 * preferences, read by RadioOptionAdapter.
 */
public class OptionPickerDialog extends OptionsDialog{

	/**
	 * Creates a Option Picker dialog.
	 * 
	 * @param titleResource
	 *            the resource Id of the dialog's title
	 * @param options
	 *            the list of options to be displayed
	 * @param listener
	 *            the listener to be notified when one of the options is
	 *            selected.
	 * @param key
	 *            the shared preferences key to be used to retrieve the selected
	 *            option.
	 * @param defaultValue
	 *            the default value.
	 */
	public static OptionPickerDialog newInstance(int titleResource, ArrayList<String> options, OptionSelectedListener listener,
			String key, int defaultValue) {
		OptionPickerDialog dialog = new OptionPickerDialog();
		Bundle args = new Bundle();
		args.putInt("title", titleResource);
		args.putStringArrayList("options", options);
		args.putString("key", key);
		args.putInt("default_value", defaultValue);
		dialog.setArguments(args);
		// The listener is kept in a field, not in the arguments Bundle, so it is not part of the
		// saved arguments.
		dialog.listener = listener;
		return dialog;
	}

	@Override
	protected ArrayAdapter<String> createAdapter(Context context, List<String> list) {
		// Passing this dialog lets the adapter read "key" and "default_value" from the arguments
		// set in newInstance.
		return new RadioOptionAdapter(this, context, LayoutResources.row_radiobutton_simple_light, 
				ViewResourceIds.tvText1, list);
	}
}
