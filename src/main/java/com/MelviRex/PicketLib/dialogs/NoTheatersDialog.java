/*
 * Tells the user that no theaters were found, with a message chosen by the stored search_mode
 * followed by a shared advice text. The dialog is the click listener for both of its buttons.
 * Accept opens a CityPickerDialog; cancel only closes; both end by calling dismiss().
 */
package com.MelviRex.PicketLib.dialogs;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.MelviRex.PicketLib.LayoutResources;
import com.MelviRex.PicketLib.StringResources;
import com.MelviRex.PicketLib.StyleResources;
import com.MelviRex.PicketLib.ViewResourceIds;

/**
 * Informs the user that there're no theaters and prompts him to set the location
 */
public class NoTheatersDialog  extends DialogFragment implements View.OnClickListener {


    public NoTheatersDialog() {
        // Empty constructor is required for DialogFragment
        // Make sure not to add arguments to the constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, StyleResources.DialogNoTitle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the same scroll template as EnableLocationDialog, filled with this dialog's own
        // texts.
        final LinearLayout view = (LinearLayout) inflater.inflate(
                LayoutResources.dialog_template_scrollview, null);

        TextView tvDialogTitle = (TextView) view.findViewById(ViewResourceIds.tvDialogTitle);
        tvDialogTitle.setText(getString(StringResources.noTheatersFoundTitle));

        TextView tvDialogContent = (TextView) view.findViewById(ViewResourceIds.tvDialogContent);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // Defaults to 0 when search_mode has never been stored.
        int searchMode = prefs.getInt("search_mode", 0);

        String infoMessage;
        // Modes 0 and 2 each have their own text. Every other value, 1 included, falls through to
        // the noFavTheaters text.
        if (searchMode == 0) {
            infoMessage = getString(StringResources.noFavCloseTheaters);
        } else if (searchMode == 2) {
            infoMessage = getString(StringResources.noCloseTheaters);
        } else {
            infoMessage = getString(StringResources.noFavTheaters);
        }

        // A blank line separates the mode message from the advice text.
        tvDialogContent.setText(infoMessage + "\n\n" +
                getString(StringResources.noTheatersFoundContent));

        // Both buttons share one listener, and onClick tells them apart by view id.
        final View btnCancel = view.findViewById(ViewResourceIds.btnCancel);
        btnCancel.setOnClickListener(this);
        final View btnAccept = view.findViewById(ViewResourceIds.btnAccept);
        btnAccept.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        // Only accept opens the city picker; both buttons then call dismiss().
        if (v.getId() == ViewResourceIds.btnAccept) {
            // Go prompt user for city
            CityPickerDialog picker = new CityPickerDialog();
            // The picker is shown through the activity's fragment manager, so it is not a child of
            // this dialog and stays up after this dialog is dismissed.
            picker.show(getActivity().getSupportFragmentManager(), "CityPickerDialog");
        }
        // Dismiss for both buttons
        dismiss();
    }

}
