/*
 * Handles the configure button: it starts the system location settings screen, tells the dialog's
 * observers that settings were opened, then dismisses the dialog.
 */
package com.MelviRex.PicketLib.dialogs;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

class EnableLocationSettingsListener implements View.OnClickListener {
    final EnableLocationDialog dialog;

    EnableLocationSettingsListener(final EnableLocationDialog enableLocationDialog) {dialog = enableLocationDialog;}

    @Override
    public void onClick(View v) {
        // Open location settings
        Intent callGPSSettingIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // The fragment must still be attached to an activity here, because startActivity goes
        // through it.
        dialog.startActivity(callGPSSettingIntent);
        // Notify listener (settings opened)
        dialog.notifyListeners();
        // Dismiss
        dialog.dismiss();
    }
}
