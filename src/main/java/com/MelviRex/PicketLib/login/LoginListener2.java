package com.MelviRex.PicketLib.login;

public interface LoginListener2 {
    public void onFinished();
}
