/*
 * Passes a tap in OptionsDialog's list to its OptionSelectedListener as the row position, which
 * indexes the options list.
 */
package com.MelviRex.PicketLib.dialogs;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

/**
 * Reports the tapped position to the dialog's listener, refreshes the adapter, then calls
 * dialog.dismiss().
 */
class OptionClickListener implements AdapterView.OnItemClickListener {
    final OptionsDialog dialog;
    private final ArrayAdapter adapter;

    OptionClickListener(final OptionsDialog optionsDialog, final ArrayAdapter arrayAdapter) {
        dialog = optionsDialog;
        adapter = arrayAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // listener is set only in OptionsDialog.newInstance, so a dialog created any other way has
        // none and this call throws NullPointerException.
        dialog.listener.onOptionSelected(position);
        adapter.notifyDataSetChanged();
        dialog.dismiss();
    }
}
