/*
 * Callback interface with one method that takes no arguments, onFinished.
 */
package com.MelviRex.PicketLib.login;

public interface LoginFinishedListener {
    public void onFinished();
}
