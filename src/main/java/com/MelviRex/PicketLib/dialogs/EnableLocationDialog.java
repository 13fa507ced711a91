/*
 * Asks the user to turn on location and offers two buttons. One opens the system location
 * settings; the other goes on to adding theaters by city. The host activity must implement
 * LocationSettingsObserver: onAttach registers it in listeners and onDetach empties the list.
 * After the settings screen starts, EnableLocationSettingsListener calls notifyListeners, which
 * reaches the attached activity.
 */
package com.MelviRex.PicketLib.dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.MelviRex.PicketLib.LayoutResources;
import com.MelviRex.PicketLib.StringResources;
import com.MelviRex.PicketLib.StyleResources;
import com.MelviRex.PicketLib.ViewResourceIds;
import com.MelviRex.log.AppLog;

import java.util.ArrayList;
import java.util.List;

public class EnableLocationDialog extends DialogFragment {

    /**
     * Holds the attached activity as an observer. It is filled in onAttach and emptied in
     * onDetach.
     */
    private List<LocationSettingsObserver> listeners;

    public EnableLocationDialog() {
        // Empty constructor is required for DialogFragment
        // Make sure not to add arguments to the constructor
        listeners = new ArrayList<LocationSettingsObserver>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NO_TITLE, StyleResources.DialogNoTitle);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast fails when the activity does not implement LocationSettingsObserver. In
            // that case the error is logged to analytics and a new ClassCastException with a
            // message is thrown, which stops the attach.
            listeners.add((LocationSettingsObserver) activity);
        } catch (ClassCastException e) {
            com.google.analytics.tracking.android.EasyTracker.getTracker().sendEvent(
                    "Errores",
                    "EnableLocationDialog.java onAttach() ClassCastException",
                    AppLog.getStackTrace(e), 0L);
            throw new ClassCastException(activity.toString()
                    + " must implement LocationSettingsOpenedObserver");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing on detach drops the old activity, so after the activity is recreated and the
        // dialog reattaches, only the new activity is notified.
        listeners.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so the root element's layout params are not
        // applied.
        final LinearLayout view = (LinearLayout) inflater.inflate(
                LayoutResources.dialog_template_scrollview, null);

        TextView tvDialogTitle = (TextView) view.findViewById(ViewResourceIds.tvDialogTitle);
        tvDialogTitle.setText(getString(StringResources.enableLocationDialogTitle));
        TextView tvDialogContent = (TextView) view.findViewById(ViewResourceIds.tvDialogContent);
        tvDialogContent.setText(Html.fromHtml(getString(StringResources.enableLocationDialogContent)));
        // The layout's cancel-id button is relabeled and reused as the configure button.
        Button enableLocationSettings = (Button) view.findViewById(ViewResourceIds.btnCancel);
        enableLocationSettings.setText(getString(StringResources.configure));
        enableLocationSettings.setOnClickListener(new EnableLocationSettingsListener(this));
        // The layout's accept-id button becomes the add-theaters button.
        Button addTheaters = (Button) view.findViewById(ViewResourceIds.btnAccept);
        addTheaters.setText(getString(StringResources.addTheaters));
        addTheaters.setOnClickListener(new AddTheatersListener(this));
        return view;
    }

    /**
     * Called by the configure button's listener. It notifies observers in attach order and does
     * nothing when none are attached.
     */
    final void notifyListeners() {
        for (LocationSettingsObserver listener : listeners) {
            listener.onLocationSettingsOpened();
        }
    }
}
