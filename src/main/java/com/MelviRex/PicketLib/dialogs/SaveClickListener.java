/*
 * Save button handler for TheaterPickerDialog. It first pops the entire fragment back stack, then
 * runs a SaveTask on a shared executor.
 */
package com.MelviRex.PicketLib.dialogs;

import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.MelviRex.concurrent.ExecutorSingleton;

class SaveClickListener implements View.OnClickListener {
	private final FragmentActivity activity;
	final TheaterPickerDialog dialog;

	SaveClickListener(TheaterPickerDialog dialog, FragmentActivity activity) {
		this.dialog = dialog;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.dialog.getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

		// The Handler is built here on the UI thread so it binds to the main looper. A no-argument
		// Handler created inside the worker-run SaveTask would need a looper of its own.
		Handler handler = new Handler();
		ExecutorSingleton.getInstance().execute(new SaveTask(this, this.activity, handler));
	}
}
