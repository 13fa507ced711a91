/*
 * Email and password login, with values read from preferences by LoginActionFactory.
 */
package com.MelviRex.PicketLib.login2;

import android.text.TextUtils;

import com.MelviRex.controller.RequestApi;

class PicketLoginAction implements LoginAction {

    private String email;
    private String password;

    static PicketLoginAction create(String email, String password) {
        PicketLoginAction action = null;
        // TextUtils.isEmpty treats null and "" alike, so a missing or empty email or password
        // yields null instead of an action with blank fields.
        if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(password)) {
            action = new PicketLoginAction(email, password);
        }
        return action;
    }

    private PicketLoginAction(String email, String password) {
        this.email = email;
        this.password = password;
    }

    @Override
    public void addParameters(RequestApi request) {

        request.addParam("acciones[]", "loginPicket");
        request.addParam("us_email", email);
        request.addParam("us_password", password);

    }
}
