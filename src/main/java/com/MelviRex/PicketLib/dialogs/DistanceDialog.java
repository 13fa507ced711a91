/*
 * Lets the user pick a search distance on a five-step seek bar, with the value shown in
 * kilometers. It reads the stored distance from the default shared preferences, using 10 when none
 * is stored, and turns it into a bar position. It then wires three listeners: DistanceSeekListener
 * updates the label while the bar moves, DistanceConfirmListener saves and reports a change, and
 * DistanceCancelListener only closes. toDistance and toProgress convert between bar positions and
 * kilometers.
 */
package com.MelviRex.PicketLib.dialogs;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.MelviRex.PicketLib.LayoutResources;
import com.MelviRex.PicketLib.StringResources;
import com.MelviRex.PicketLib.StyleResources;
import com.MelviRex.PicketLib.ViewResourceIds;

/**
 * Request the user to configure the distance at which we'll get the theaters
 */
public class DistanceDialog extends DialogFragment {

    public DistanceDialog() {
        // Empty constructor is required for DialogFragment
        // Make sure not to add arguments to the constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, StyleResources.DialogNoTitle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(LayoutResources.dialog_config_distance, container, false);
        // Set the dialog window size
        getDialog().getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

        TextView tvDialogTitle = (TextView) view.findViewById(ViewResourceIds.tvDialogTitle);
        tvDialogTitle.setText(getString(StringResources.searchDistance));

        final TextView tvDistance = (TextView) view.findViewById(ViewResourceIds.tvDistance);
        // With no stored value, 10 km maps to progress (10/2)-1 = 4, the last position.
        final int distance = preferences.getInt("distance", 10);
        tvDistance.setText(distance + getString(StringResources.km));

        SeekBar sbDistance = (SeekBar) view.findViewById(ViewResourceIds.sbDistance);
        sbDistance.setProgress(toProgress(distance));
        // A max of 4 gives five positions, which toDistance turns into 2, 4, 6, 8 or 10 km.
        sbDistance.setMax(4);
        // The listener is attached after setProgress, so the initial progress is not reported to
        // it.
        sbDistance.setOnSeekBarChangeListener(new DistanceSeekListener(this, tvDistance));

        /***************  Handle OK & Cancel *****************/
        Button btAccept = (Button) view.findViewById(ViewResourceIds.btnAccept);
        // The opening distance is passed along so the confirm listener can skip all work when the
        // value is unchanged.
        btAccept.setOnClickListener(new DistanceConfirmListener(this, sbDistance, distance, preferences));


        Button btCancel = (Button) view.findViewById(ViewResourceIds.btnCancel);
        btCancel.setOnClickListener(new DistanceCancelListener(this));

        return view;
    }

    int toDistance(int progress) {
        // Maps positions 0 to 4 to 2, 4, 6, 8 and 10 km.
        return ((progress + 1) * 2);
    }

    private int toProgress(int distance) {
        // Inverse of toDistance for even values. Integer division rounds odd values down: 7 km
        // gives 7/2-1 = 2, which shows as 6 km.
        return ((distance / 2) - 1);
    }
}
