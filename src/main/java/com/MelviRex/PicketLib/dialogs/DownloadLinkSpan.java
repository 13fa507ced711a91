/*
 * Clickable span that builds a market URI from the package name it holds and opens it through the
 * InfoDialog that owns the link.
 */
package com.MelviRex.PicketLib.dialogs;

import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * "(Download)" link of InfoDialog: opens the store page of the given package.
 */
class DownloadLinkSpan extends ClickableSpan {
    /**
     * Used only to start the store activity.
     */
    final InfoDialog dialog;
    private final String packageName;

    DownloadLinkSpan(InfoDialog dialog, String packageName) {
        this.dialog = dialog;
        this.packageName = packageName;
    }

    @Override
    public void onClick(View v) {
        // The package name is appended as it was given, with no checks.
        String marketUri = "market://details?id=" + packageName;
        Intent marketIntent = new Intent(Intent.ACTION_VIEW);
        marketIntent.setData(Uri.parse(marketUri));
        dialog.startActivity(marketIntent);
    }
}
