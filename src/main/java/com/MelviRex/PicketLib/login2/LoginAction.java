package com.MelviRex.PicketLib.login2;

import com.MelviRex.net.RequestApi;

interface LoginAction {

    public void addParameters(RequestApi request);
}
