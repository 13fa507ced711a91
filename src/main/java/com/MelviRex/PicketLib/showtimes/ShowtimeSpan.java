/*
 * Clickable time inside a showtimes text. A tap opens a ShowtimeDialog for that show, built from
 * the values captured when appendRow created the span.
 */
package com.MelviRex.PicketLib.showtimes;

import android.support.v4.app.FragmentManager;
import android.text.style.ClickableSpan;
import android.view.View;

import com.MelviRex.PicketLib.dialogs.ShowtimeDialog;

class ShowtimeSpan extends ClickableSpan {
    final ShowtimeText owner;

    private final long showId;
    private final long theaterId;
    private final String date;
    /**
     * Time in minutes, the value appendRow formats as h:mm.
     */
    private final int time;

    private final String purchaseParams;


    ShowtimeSpan(ShowtimeText owner, long showId, long theaterId, String date, int time, String purchaseParams) {
        super();
        this.owner = owner;
        this.showId = showId;
        this.theaterId = theaterId;
        this.date = date;
        this.time = time;
        this.purchaseParams = purchaseParams;

    }

    @Override
    public void onClick(View view) {
        // The dialog is shown through the owner's activity, which release() clears.
        FragmentManager manager = owner.activity.getSupportFragmentManager();
        ShowtimeDialog dialog = ShowtimeDialog.newInstance(showId, theaterId, date, time, purchaseParams);

        dialog.show(manager, "ShowtimeDialog");
    }
}
