package com.MelviRex.PicketLib.login2;

import com.MelviRex.net.RequestApi;
import com.MelviRex.util.AppLog;

class NullLoginAction implements LoginAction {

    @Override
    public void addParameters(RequestApi request) {
        AppLog.warn("LoginActionFactory", "NullLoginAction NullLoginAction()");
    }
}
