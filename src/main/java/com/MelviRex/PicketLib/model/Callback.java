/*
 * Single-method callback that signals an operation has completed.
 */
package com.MelviRex.PicketLib.model;

public interface Callback {
    void onComplete();
}
