package com.MelviRex.PicketLib.dialogs;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;

import com.MelviRex.PicketLib.ViewResourceIds;

import java.util.List;

/**
 * Shows the list of Radio buttons that user can choose from.
 * <p/>
 * This adapter also maps the checked state of each radiobutton with the shared preference.
 */
class RadioOptionAdapter extends ArrayAdapter<String> {

	private SharedPreferences preferences;
    final OptionPickerDialog dialog;

	public RadioOptionAdapter(OptionPickerDialog dialog, 
			Context context,
			int resource,
            int textViewResourceId, List objects) {
		super(context, resource, textViewResourceId, objects);
        this.dialog = dialog;
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// The row layout must hold a CompoundButton with id cb, or this cast or the calls below
		// fail.
		CompoundButton radioButton = (CompoundButton) view.findViewById(ViewResourceIds.cb);

		// Map the value of the radio buttons with the stored preferences.
		Bundle arguments = dialog.getArguments();
		String key = arguments.getString("key");
		int defaultValue = arguments.getInt("default_value");
		// The stored int is a row position. With default 2, the third row is checked until a value
		// is stored. If the value matches no row, no row is checked.
		int storedValue = preferences.getInt(key, defaultValue);
		// This is set on every call because a recycled convertView keeps the checked state of the
		// row it showed before.
		radioButton.setChecked(storedValue == position);
		return view;
	}
}
