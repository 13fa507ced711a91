/*
 * Reads the registration response on the UI thread and reports it to the user. The data is taken
 * as a JSON array whose first element holds an output object. Its error_code picks an
 * activation-instructions dialog, an existing-account dialog or an invalid-email toast; any other
 * code shows nothing. The finally block dismisses the loading dialog whether a code matched, none
 * matched, or the JSON could not be read.
 */
package com.MelviRex.PicketLib.login;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.MelviRex.PicketLib.StringResources;
import com.MelviRex.PicketLib.dialogs.ConfirmDialog;
import com.MelviRex.PicketLib.dialogs.LoadingDialog;
import com.MelviRex.log.AppLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CreateAccountSuccessRunnable implements Runnable {
		final CreateAccountCallback owner;
		private final Object data;
		private final LoadingDialog progressDialog;
		private final FragmentActivity activity;

		CreateAccountSuccessRunnable(CreateAccountCallback createAccountCallback,
				Object data, LoadingDialog progressDialog, FragmentActivity activity) {
			owner = createAccountCallback;
			this.data = data;
			this.progressDialog = progressDialog;
			this.activity = activity;
		}

		@Override
		public void run() {
			JSONArray array = (JSONArray) data;
			try {
				JSONObject jsonOutput = array.getJSONObject(0)
						.getJSONObject("output");
				AppLog.debug("CreateAccountView", jsonOutput.toString(1));
				int err = jsonOutput.getInt("error_code");
				// 0: cuenta creada, 101: cuenta existente, 1: email inválido
				if (err == 0) {
					// owner.owner is the CreateAccountFragment, whose FragmentManager hosts the
					// message dialog under the tag SimpleDialog.
					ConfirmDialog.newMessageInstance(StringResources.picketAccount, StringResources.activateAccountInstructions).show(owner.owner.getFragmentManager(), "SimpleDialog");

				} else if (err == 101) {
					ConfirmDialog.newMessageInstance(StringResources.picketAccount, StringResources.existingAcountContent).show(owner.owner.getFragmentManager(), "SimpleDialog");
				} else if (err == 1) {
					Toast.makeText(activity, StringResources.errorInvalidEmail,
							Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				// A missing key or a value of the wrong type is reported to analytics and logged;
				// the return below still runs the finally block.
				com.google.analytics.tracking.android.EasyTracker
						.getTracker()
						.sendEvent("Errores",
								"CreateAccountFragment.java processValues() JSONException",
								AppLog.getStackTrace(e), 0L);
				AppLog.error("CreateAccountView", AppLog.getStackTrace(e));
				return;
			} finally {
				progressDialog.dismiss();
			}
		}

}
