/*
 * Keeps the distance label in step with the seek bar. For each position it shows the dialog's
 * toDistance value followed by the km string. Nothing is saved here.
 */
package com.MelviRex.PicketLib.dialogs;

import android.widget.SeekBar;
import android.widget.TextView;

import com.MelviRex.PicketLib.StringResources;

class DistanceSeekListener implements SeekBar.OnSeekBarChangeListener {
    final DistanceDialog dialog;
    /**
     * Rewritten on every progress change, whether the user moved the bar or code did, because
     * fromUser is ignored.
     */
    private final TextView distanceText;

    DistanceSeekListener(final DistanceDialog distanceDialog, final TextView textDistance) {
        this.dialog = distanceDialog;
        distanceText = textDistance;
    }

    // Fired while user is moving the seekbar
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Update text on change
        distanceText.setText(dialog.toDistance(progress) + dialog.getString(StringResources.km));
    }

    // Not needed
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    // Not needed
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
