/*
 * Handles a sign-in server response. It reads output.error_code from the first element of the JSON
 * array. On 0 it stores the user id, email, password and login method 1 in the default
 * preferences, shows a success toast, dismisses the sign-in fragment's parent dialog and notifies
 * that fragment's listener. A nonzero code is mapped to a message and shown in a ConfirmDialog. A
 * JSONException is sent to analytics, logged and shown as a network-error toast. The finally block
 * dismisses the loading dialog after success, error codes or a JSONException.
 */
package com.MelviRex.PicketLib.login;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.widget.Toast;

import com.MelviRex.PicketLib.StringResources;
import com.MelviRex.PicketLib.dialogs.ConfirmDialog;
import com.MelviRex.PicketLib.dialogs.DialogCallback;
import com.MelviRex.PicketLib.dialogs.LoadingDialog;
import com.MelviRex.log.AppLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Processes the server response of a sign in request.
 */
class SignInTask implements Runnable {
    final SignInCallback owner;

    private final Object response;
    private final LoadingDialog progressDialog;
    private final android.support.v4.app.FragmentActivity activity;
    private final String email, password;


	SignInTask(SignInCallback owner, Object response, LoadingDialog progressDialog, android.support.v4.app.FragmentActivity activity, String email, String password) {
        this.owner = owner;
        this.response = response;
        this.progressDialog = progressDialog;
        this.activity = activity;
        this.email = email;
        this.password = password;
    }

    @Override
    public void run() {
        // The response must be a JSONArray, and only its first element is read.
        JSONArray result = (JSONArray) response;
        try {
            // The expected shape is
            // [{"output":{"error_code":int,"usuario":{"us_usuario_id":long}}}]. Any missing key or
            // wrong type throws a JSONException, which is handled by the catch below.
            JSONObject respuesta = result.getJSONObject(0);
            JSONObject processResult = respuesta.getJSONObject("output");
            int errorCode = processResult.getInt("error_code");
            if (errorCode == 0) {
                JSONObject userInfo = processResult.getJSONObject("usuario");
                long us_usuario_id = userInfo.getLong("us_usuario_id");
                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(activity);
                SharedPreferences.Editor editor = settings.edit();
                // The value 1 is the index of the second option in LoginFlow's chooser, so this
                // records the same method that LoginFlow.onFinished would record for that choice.
                editor.putInt("server_login_method", 1);
                editor.putLong("us_usuario_id", us_usuario_id);
                editor.putString("us_email", email);
                editor.putString("us_password", password);
                // commit writes synchronously, so the stored credentials are already in place when
                // the listener below runs.
                editor.commit();

                Toast.makeText(activity, StringResources.loginSuccessfull, Toast.LENGTH_SHORT).show();

                // owner.owner is the SignInFragment. Its parent fragment must be a DialogFragment
                // for the cast to succeed, and dismissing it closes the whole sign-in dialog.
                SignInFragment fragment = owner.owner;
                ((android.support.v4.app.DialogFragment) fragment.getParentFragment()).dismiss();
                // With no listener set, the dialog still closes but nobody is notified.
                if (fragment.listener != null)
                    fragment.listener.onFinished();
            } else {
                int errorTitle = StringResources.loginError;
                int errorMessage;
                // The title is always loginError. For example, error_code 104 gives
                // errorInvalidPassword, while an unlisted code such as 105 falls through to
                // networkError.
                switch (errorCode) {
                    case 102:
                        errorMessage = StringResources.errorUserNotCreated;
                        break;
                    case 103:
                        errorMessage = StringResources.errorUserNotActivated;
                        break;
                    case 104:
                        errorMessage = StringResources.errorInvalidPassword;
                        break;
                    default:
                        errorMessage = StringResources.networkError;
                        break;
                }
                // This callback ignores both buttons, so the dialog only informs the user and
                // changes no state.
                DialogCallback dialogCallback = new SignInDialogListener(this);
                ConfirmDialog dialog = ConfirmDialog.newInstance(errorTitle, errorMessage,
                        StringResources.accept, ConfirmDialog.noButtonValue, dialogCallback);
                FragmentManager fragmentManager = owner.owner.getFragmentManager();
                dialog.show(fragmentManager, "SimpleDialog");
            }
        } catch (JSONException e) {
            // The event is sent under the category and label text as they stand, then logged. The
            // user sees only the generic network-error toast.
            com.google.analytics.tracking.android.EasyTracker.getTracker().sendEvent("Errores", "CreateAccountFragment.java processValues() JSONException",
                    AppLog.stackTraceOf(e), 0L);
            AppLog.logError("SignInFragment", AppLog.stackTraceOf(e));
            Toast.makeText(activity, StringResources.networkError, Toast.LENGTH_SHORT).show();
        } finally {
            progressDialog.dismiss();
        }
    }
}
