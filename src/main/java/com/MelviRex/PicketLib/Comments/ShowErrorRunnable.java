/*
 * Shows a failed comments request on the UI thread: the same message goes into the header's empty
 * view and into a short toast, then the loading dialog is dismissed.
 */
package com.MelviRex.PicketLib.Comments;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.MelviRex.PicketLib.StringResources;
import com.MelviRex.PicketLib.dialogs.LoadingDialog;

class ShowErrorRunnable implements Runnable {
    final CommentsRequestCallback callback;
    private final int errorCode;
    private final FragmentActivity activity;
    private final LoadingDialog loading;

    ShowErrorRunnable(CommentsRequestCallback callback, int errorCode, FragmentActivity activity,
            LoadingDialog loading) {
        this.callback = callback;
        this.errorCode = errorCode;
        this.activity = activity;
        this.loading = loading;
    }

    @Override
    public void run() {
        // Code -2 picks the no-connection text and any other code the generic network error; a
        // code of 500, for example, shows networkError.
        int toastRes = errorCode == -2 ? StringResources.noInternetConnection
                : StringResources.networkError;
        callback.fragment.emptyView.setText(toastRes);
        Toast.makeText(activity, toastRes, Toast.LENGTH_SHORT).show();
        loading.dismiss();
    }
}
