/*
 * Handles the rate button. It opens the app's store listing through a market: URI built from the
 * host activity's package name, records key_rated in the default shared preferences and dismisses
 * the dialog.
 */
package com.MelviRex.PicketLib.dialogs;

import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;

class RateAcceptListener implements View.OnClickListener {
    final RateDialog dialog;

    RateAcceptListener(RateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String marketUri = "market://details?id=" + dialog.getActivity().getPackageName();
        Intent marketIntent = new Intent(Intent.ACTION_VIEW);
        marketIntent.setData(Uri.parse(marketUri));
        dialog.startActivity(marketIntent);
        // commit() writes synchronously, so the flag is stored before dismiss() runs.
        PreferenceManager.getDefaultSharedPreferences(dialog.getActivity()).edit()
                .putBoolean("key_rated", true).commit();
        dialog.dismiss();
    }
}
