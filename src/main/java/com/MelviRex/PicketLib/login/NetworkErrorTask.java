package com.MelviRex.PicketLib.login;

import android.widget.Toast;

import com.MelviRex.PicketLib.StringResources;
import com.MelviRex.PicketLib.dialogs.LoadingDialog;

class NetworkErrorTask implements Runnable {
    final SignInCallback owner;
    private final int errorCode;
    private final LoadingDialog completion;

    NetworkErrorTask(SignInCallback owner, int errorCode, LoadingDialog completion) {
        this.owner = owner;
        this.errorCode = errorCode;
        this.completion = completion;
    }

    @Override
    public void run() {
        // -2 means there is no connection
        int text = errorCode == -2 ? StringResources.noInternetConnection :
                StringResources.networkError;
        completion.dismiss();
        Toast.makeText(owner.owner.getActivity(), text, Toast.LENGTH_SHORT).show();
    }
}
