/*
 * Handles the cancel button of the distance dialog by closing it. Nothing is saved, so the stored
 * distance stays as it was.
 */
package com.MelviRex.PicketLib.dialogs;

import android.view.View;

class DistanceCancelListener implements View.OnClickListener {
    final DistanceDialog dialog;

    DistanceCancelListener(final DistanceDialog distanceDialog) {
        this.dialog = distanceDialog;
    }

    @Override
    public void onClick(View v) {
        // Cancelar (Close)
        dialog.dismiss();
    }
}
