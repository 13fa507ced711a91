/*
 * Information dialog that adds a parenthesized download link after the promo text of one or two
 * app entries. linkTo appends the link text to a TextView, makes that range clickable with a
 * DownloadLinkSpan bound to a package name, and scales it to the small text size. When ModelUtils
 * reports the Pro app, the Picket promo view is removed instead of linked.
 */
package com.MelviRex.PicketLib.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.MelviRex.PicketLib.DimenIds;
import com.MelviRex.PicketLib.LayoutResources;
import com.MelviRex.PicketLib.StringResources;
import com.MelviRex.PicketLib.StyleResources;
import com.MelviRex.PicketLib.Utils.ModelUtils;
import com.MelviRex.PicketLib.ViewResourceIds;

public class InfoDialog extends DialogFragment {

    public InfoDialog() {
        // Empty constructor is required for DialogFragment
        // Make sure not to add arguments to the constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NO_TITLE, StyleResources.DialogNoTitle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so the root element's layout params are not
        // applied.
        final LinearLayout view = (LinearLayout) inflater.inflate(LayoutResources.dialog_info, null);
        TextView tvDialogTitle = (TextView) view.findViewById(ViewResourceIds.tvDialogTitle);
        tvDialogTitle.setText(getString(StringResources.Information));
        // The first promo is always linked. The second is linked or removed depending on whether
        // this is the Pro app.
        linkTo(view, ViewResourceIds.tvCTP, "com.MelviRex.CallTimerPro");

        if (ModelUtils.isPicketProApp(getActivity())) {
            // Remove Picket Pro advertising
            view.removeView(view.findViewById(ViewResourceIds.tvPicket));
        } else {
            linkTo(view, ViewResourceIds.tvPicket, "com.MelviRex.PicketPro");
        }
        // Set the dialog window size
        getDialog().getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        return view;
    }

    /**
     * Looks up the TextView with id textviewResID inside view and links its appended text to
     * packageName.
     */
    private void linkTo(View view, int textviewResID, String packageName) {
        final String decargar = getString(StringResources.Download);
        // Add link to the app
        TextView promo = (TextView) view.findViewById(textviewResID);

        // Without LinkMovementMethod, taps would not reach the ClickableSpan.
        promo.setMovementMethod(LinkMovementMethod.getInstance());
        // The space separates the existing promo text from the link.
        promo.append(" ");

        // Linkify "(Download)"
        int linkStart = promo.length();
        promo.append("(" + decargar + ")");
        int end = promo.length();

        // The cast relies on the text being spannable. A TextView with a movement method set keeps
        // its text as a Spannable.
        Spannable spans = (Spannable) promo.getText();

        ClickableSpan clickable = new DownloadLinkSpan(this, packageName);

        // With EXCLUSIVE_EXCLUSIVE, text appended later falls outside the clickable range.
        spans.setSpan(clickable, linkStart, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Scale link to the small text size
        int spannableTextSize = view.getContext().getResources().getDimensionPixelSize(DimenIds.textSmall);
        // Uses the same range as the clickable span, so only the link shrinks.
        spans.setSpan(new AbsoluteSizeSpan(spannableTextSize), linkStart, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
