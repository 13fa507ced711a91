/*
 * Reports a failed network request. It dismisses the loading dialog and shows a short toast on the
 * activity of owner.owner. The no-connection message is used when errorCode is -2, and the generic
 * network error for every other code.
 */
package com.MelviRex.PicketLib.login;

import android.widget.Toast;

import com.MelviRex.PicketLib.StringResources;
import com.MelviRex.PicketLib.dialogs.LoadingDialog;

class NetworkErrorTask implements Runnable {
    final SignInCallback owner;
    private final int errorCode;
    private final LoadingDialog progressDialog;

    NetworkErrorTask(SignInCallback owner, int errorCode, LoadingDialog progressDialog) {
        this.owner = owner;
        this.errorCode = errorCode;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        // -2 means there is no connection
        int text = errorCode == -2 ? StringResources.noInternetConnection :
                StringResources.networkError;
        progressDialog.dismiss();
        Toast.makeText(owner.owner.getActivity(), text, Toast.LENGTH_SHORT).show();
    }
}
