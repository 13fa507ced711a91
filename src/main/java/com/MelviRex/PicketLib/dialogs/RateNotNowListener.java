/*
 * Dismisses the given RateDialog on click and stores nothing.
 */
package com.MelviRex.PicketLib.dialogs;

import android.view.View;

class RateNotNowListener implements View.OnClickListener {
    final RateDialog dialog;

    RateNotNowListener(RateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
