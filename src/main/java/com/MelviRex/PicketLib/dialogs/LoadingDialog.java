package com.MelviRex.PicketLib.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.MelviRex.PicketLib.LayoutResources;
import com.MelviRex.PicketLib.StyleResources;
import com.MelviRex.PicketLib.ViewResourceIds;
import com.MelviRex.log.AppLog;

/**
 * Progress dialog. visible keeps show from showing the same instance twice.
 */
public class LoadingDialog extends DialogFragment {
    private static final String TAG = "LoadingDialog";

    /**
     * The String resource ID of the message
     */
    private int messageResId;

    /**
     * The TextView containing the message
     */
    private TextView messageView;

    /**
     * Set by show and cleared by dismiss(), but only while added or about to be added.
     */
    private boolean visible;

    /**
     * NOTE: do not use when rotating the screen, use when showing for the first time.
     *
     * @param messageResId String resource ID for message.
     * @return New instance of LoadingDialog
     */
    public static LoadingDialog newInstance(int messageResId) {
        LoadingDialog frag = new LoadingDialog();
        // Kept as an argument, so it is restored if the dialog is recreated.
        Bundle args = new Bundle();
        args.putInt("messageResId", messageResId);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, StyleResources.DialogNoTitle);
        messageResId = getArguments().getInt("messageResId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View vProgress = inflater.inflate(LayoutResources.loading_view_horizontal, container, false);
        // Update view with current message
        messageView = (TextView) vProgress.findViewById(ViewResourceIds.tvMessage);
        messageView.setText(messageResId);

        return vProgress;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped so no view reference outlives the destroyed view.
        messageView = null;
    }

    /**
     * Does nothing while visible is set, so repeated calls show it once.
     */
    public void show(final FragmentActivity activity) {
        AppLog.log(TAG, "show() mIsVisible=" + visible);
        if (!visible) {
            show(activity.getSupportFragmentManager(), "LoadingDialog");
            visible = true;
        }
    }

    /**
     * Works while added and while show's transaction is still pending (both have a fragment
     * manager). Otherwise this does nothing, and visible keeps its value.
     */
    @Override
    public void dismiss() {
        AppLog.log(TAG, "dismiss()  isAdded()=" + isAdded() + " mIsVisible=" + visible);
        if (getFragmentManager() != null) {
            visible = false;
            super.dismissAllowingStateLoss();
        }
    }
}
