/*
 * Shows a title, a message and up to two buttons from string resource ids, and reports a click
 * through a DialogCallback. The factory methods store the ids in the fragment's argument Bundle
 * and keep the callback in a field. onCreateView reads the ids back and hides any button whose id
 * equals noButtonValue. It also hides the footer view when no callback was given. A click calls
 * onConfirm for the accept button and onCancel for any other, then dismisses.
 */
package com.MelviRex.PicketLib.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.MelviRex.PicketLib.LayoutResources;
import com.MelviRex.PicketLib.StyleResources;
import com.MelviRex.PicketLib.ViewResourceIds;

public class ConfirmDialog extends android.support.v4.app.DialogFragment  implements View.OnClickListener{

    /**
     * Sentinel id meaning "no button", compared against the stored button ids in onCreateView; a
     * caller passing 0 for okButton or cancelButton therefore hides that button.
     */
    public static int noButtonValue = 0;
    private DialogCallback callback;

    /**
     * Only the resource ids go into the arguments Bundle; the callback is held in a plain field.
     */
    public static ConfirmDialog newInstance(int title, int content, int okButton,
                                     int cancelButton, DialogCallback callback) {
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.callback = callback;

        Bundle args = new Bundle();
        args.putInt("title", title);
        args.putInt("content", content);
        args.putInt("accept", okButton);
        args.putInt("cancel", cancelButton);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * No accept or cancel keys are stored, so Bundle.getInt returns 0 for them. That equals
     * noButtonValue's initial value, so both buttons are hidden, and with no callback the footer
     * is hidden as well.
     */
    public static ConfirmDialog newMessageInstance(int title, int content) {
        ConfirmDialog dialog = new ConfirmDialog();

        Bundle args = new Bundle();
        args.putInt("title", title);
        args.putInt("content", content);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, StyleResources.DialogNoTitle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutResources.dialog_simple, null);
        Bundle args = getArguments();
        int titleId = args.getInt("title");
        int contentId = args.getInt("content");
        int acceptId = args.getInt("accept");
        int cancelId = args.getInt("cancel");

        TextView dialogTitle = (TextView) view.findViewById(ViewResourceIds.tvDialogTitle);
        dialogTitle.setText(titleId);
        TextView content = (TextView) view.findViewById(ViewResourceIds.tvDialogContent);
        content.setText(contentId);
        Button okButton = (Button) view.findViewById(ViewResourceIds.btnAccept);
        if (acceptId == noButtonValue) {
            okButton.setVisibility(View.GONE);
        } else {
            okButton.setText(acceptId);
            okButton.setOnClickListener(this);
        }
        Button cancelButton = (Button) view.findViewById(ViewResourceIds.btnCancel);
        if (cancelId == noButtonValue) {
            cancelButton.setVisibility(View.GONE);
        } else {
            cancelButton.setText(cancelId);
            cancelButton.setOnClickListener(this);
        }

        // onClick calls the callback without a null check, so with no callback the footer view is
        // hidden.
        if (callback == null) {
            view.findViewById(ViewResourceIds.llDialogFooter).setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons register this listener, so any view other than btnAccept is treated
        // as cancel.
        if (v.getId() == ViewResourceIds.btnAccept) {
            callback.onConfirm();
        } else {
            callback.onCancel();
        }
        // dismiss() runs after the callback on both paths.
        dismiss();
    }
}
