/*
 * Callback that receives the zero-based position of the option tapped in OptionsDialog.
 */
package com.MelviRex.PicketLib.dialogs;

public interface OptionSelectedListener {
    public void onOptionSelected(int position);
}
