/*
 * Listener for the install dialog. Confirm opens the store page of the package in marketUri, and
 * cancel does nothing.
 */
package com.MelviRex.PicketLib.Utils;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import com.MelviRex.PicketLib.dialogs.DialogCallback;

/**
 * Answer to the dialog offering to install YouTube: confirm opens its store page.
 */
class YoutubeInstallListener implements DialogCallback {
    final FragmentActivity activity;

    YoutubeInstallListener(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        String marketUri = "market://details?id=com.google.android.youtube";
        // ACTION_VIEW with a market URI goes to the app that handles store links. startActivity
        // throws ActivityNotFoundException when no installed app can handle it.
        Intent marketIntent = new Intent(Intent.ACTION_VIEW);
        marketIntent.setData(Uri.parse(marketUri));
        activity.startActivity(marketIntent);
    }

    @Override
    public void onCancel() {
    }
}
