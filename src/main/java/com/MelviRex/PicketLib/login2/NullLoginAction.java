/*
 * Placeholder login that adds no parameters and only logs a warning; used when no stored login
 * exists.
 */
package com.MelviRex.PicketLib.login2;

import com.MelviRex.controller.RequestApi;
import com.MelviRex.log.AppLog;

class NullLoginAction implements LoginAction {

    @Override
    public void addParameters(RequestApi request) {
        AppLog.warn("LoginActionFactory", "NullLoginAction NullLoginAction()");
    }
}
