/*
 * Handles the add-theaters button of the enable-location dialog: it calls
 * CityPickerDialog.newInstance with the dialog's activity, then dismisses the dialog.
 */
package com.MelviRex.PicketLib.dialogs;

import android.view.View;

class AddTheatersListener implements View.OnClickListener {
    final EnableLocationDialog dialog;

    AddTheatersListener(final EnableLocationDialog enableLocationDialog) {
        dialog = enableLocationDialog;
    }

    @Override
    public void onClick(View v) {
        CityPickerDialog.newInstance(dialog.getActivity());
        dialog.dismiss();
    }
}
