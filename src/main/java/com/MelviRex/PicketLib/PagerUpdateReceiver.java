/*
 * Turns three content-update broadcasts into a sync request on the ActPager it was built with. It
 * asks only when the intent reports mandatory theaters; every other action is just logged.
 */
package com.MelviRex.PicketLib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.MelviRex.log.AppLog;

// Receptor ligado a ActPager
class PagerUpdateReceiver extends BroadcastReceiver {

    final ActPager pager;

    PagerUpdateReceiver(ActPager pager) {
        super();
        this.pager = pager;
    }

    // Anuncia una actualización de contenido
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        AppLog.debug("ActPager", "Intent received with action = " + action);

        if (action.contentEquals("picket_action_teathers_updated")
                || action.contentEquals("picket_action_distance_updated")
                || action.contentEquals("picket_action_search_mode_updated")) {

            // A missing extra counts as 0, so no sync dialog is requested.
            int mandatoryTheaters = intent.getIntExtra("complejos_obligatorios", 0);
            AppLog.debug("ActPager", "mandatoryTheaters = " + mandatoryTheaters);

            // Recargar solamente si hay complejos obligatorios
            if (mandatoryTheaters > 0) {
                pager.requestSyncDialog();
            }
        }

    }
}
