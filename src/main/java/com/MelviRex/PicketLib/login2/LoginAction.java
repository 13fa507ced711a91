/*
 * Something that writes its own parameters into a server request.
 */
package com.MelviRex.PicketLib.login2;

import com.MelviRex.controller.RequestApi;

interface LoginAction {

    public void addParameters(RequestApi request);
}
