/*
 * Builds the rate prompt from string resources into a scroll-view template with no platform title
 * bar. The two footer buttons are wired to RateNotNowListener and RateAcceptListener, and each
 * listener holds this fragment so it can start activities and dismiss it.
 */
package com.MelviRex.PicketLib.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.MelviRex.PicketLib.LayoutResources;
import com.MelviRex.PicketLib.StringResources;
import com.MelviRex.PicketLib.StyleResources;
import com.MelviRex.PicketLib.ViewResourceIds;

/**
 * Asks the user to rate the app. "Not now" only calls dismiss(). "Rate" opens the store page and stores
 * key_rated before calling dismiss().
 */
public class RateDialog extends android.support.v4.app.DialogFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE removes the platform title bar; the layout's own tvDialogTitle shows the
        // title instead.
        setStyle(STYLE_NO_TITLE, StyleResources.DialogNoTitle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutResources.dialog_template_scrollview, null);

        TextView dialogTitle = (TextView) view.findViewById(ViewResourceIds.tvDialogTitle);
        // The title joins two strings with a single space; for example, rateTitle "Rate" and
        // mainActLabel "App" give "Rate App".
        StringBuilder titleBuilder = new StringBuilder(getString(StringResources.rateTitle))
                .append(" ").append(getString(StringResources.mainActLabel));
        dialogTitle.setText(titleBuilder.toString());

        TextView content = (TextView) view.findViewById(ViewResourceIds.tvDialogContent);
        content.setText(getString(StringResources.rateCotnent));

        // btnCancel serves as "Not now" and btnAccept as "Rate"; each gets a new listener instance
        // bound to this dialog.
        Button btnNotNow = (Button) view.findViewById(ViewResourceIds.btnCancel);
        btnNotNow.setText(getString(StringResources.notNowBtn));
        btnNotNow.setOnClickListener(new RateNotNowListener(this));
        Button btnRate = (Button) view.findViewById(ViewResourceIds.btnAccept);
        btnRate.setText(getString(StringResources.rate));
        btnRate.setOnClickListener(new RateAcceptListener(this));
        return view;
    }
}
