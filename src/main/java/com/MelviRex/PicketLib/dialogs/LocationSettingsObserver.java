/*
 * Callback the host activity implements to learn that the location settings screen was opened.
 */
package com.MelviRex.PicketLib.dialogs;

public interface LocationSettingsObserver {
    public void onLocationSettingsOpened();
}
