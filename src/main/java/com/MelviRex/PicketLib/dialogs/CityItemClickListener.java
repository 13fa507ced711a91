/*
 * When a city row is tapped, one fragment transaction replaces the city picker with a theater
 * picker built for that row's id.
 */
package com.MelviRex.PicketLib.dialogs;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;

class CityItemClickListener implements AdapterView.OnItemClickListener {
    final CityPickerDialog dialog;

    CityItemClickListener(final CityPickerDialog cityPickerDialog) {
        dialog = cityPickerDialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Replace the city picking dialog with the theater picking dialog
        FragmentTransaction ft = dialog.getFragmentManager().beginTransaction();
        // The remove and the add sit in one transaction, so both take effect together on commit.
        ft.remove(dialog);
        // id is the row id that the list's adapter reports for the tapped city.
        DialogFragment theaterPickerDialogFragment = TheaterPickerDialog.newInstance(id);
        ft.add(theaterPickerDialogFragment, "TheaterPickerDialog");

        // Because the transaction is on the back stack, Back reverses it: the theater picker is
        // removed and the city picker comes back.
        ft.addToBackStack(null);
        ft.commit();

    }
}
