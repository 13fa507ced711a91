/*
 * A two-method callback through which a dialog's caller learns whether the user confirmed or
 * cancelled.
 */
package com.MelviRex.PicketLib.dialogs;

public interface DialogCallback {
	public void onConfirm();

	public void onCancel();
}
