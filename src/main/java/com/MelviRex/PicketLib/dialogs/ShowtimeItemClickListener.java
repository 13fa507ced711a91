/*
 * Routes a tap in ShowtimeDialog's list to the dialog's buy or invite action by comparing the
 * tapped position with buyIndex and inviteIndex, then dismisses the dialog. It carries the
 * showtime values captured in onCreateView, and the showtimeId it receives is the propiedades_id
 * from the arguments.
 */
package com.MelviRex.PicketLib.dialogs;

import android.view.View;
import android.widget.AdapterView;

class ShowtimeItemClickListener implements AdapterView.OnItemClickListener {
    private final long complexId;
    private final String linkParams;
    private final long showtimeId;
    private final String date;
    private final int startMinutes;
    private final String timeLabel;
    final ShowtimeDialog dialog;

    ShowtimeItemClickListener(ShowtimeDialog dialog, long complexId, String linkParams, long showtimeId, String date, int startMinutes,
                              String timeLabel) {
        this.dialog = dialog;
        this.complexId = complexId;
        this.linkParams = linkParams;
        this.showtimeId = showtimeId;
        this.date = date;
        this.startMinutes = startMinutes;
        this.timeLabel = timeLabel;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
        boolean handled = false;
        // buyIndex is -1 when there is no buy row, so this branch never matches a real position in
        // that case.
        if (which == dialog.buyIndex) {
            // Get the complex link and open the webpage.
            dialog.buyTickets(complexId, linkParams);
            handled = true;
        }
        if( which == dialog.inviteIndex ){
            // Open android friends picker.
            dialog.showFriendsPicker(showtimeId, complexId, date, startMinutes, timeLabel);
            handled = true;
        }
        // A position that matches neither index throws, so dismiss() is not reached.
        if(!handled) {
            throw new RuntimeException("Unsupported case="+which);
        }
        // Reached once either action call returns, even if buyTickets did nothing because of a
        // missing activity, database or link.
        dialog.dismiss();
    }
}
