/*
 * Reads the server reply to a rating request and reports the result to the user. The reply is an
 * array with one entry per action sent. The entry for evaluarComentario holds an output with
 * error_code, which selects success, a login retry or an error message.
 */
package com.MelviRex.PicketLib.login2;

import android.support.v4.app.FragmentActivity;

import com.MelviRex.PicketLib.StringResources;
import com.MelviRex.PicketLib.login.LoginFinishedListener;
import com.MelviRex.controller.ResponseListener;
import com.MelviRex.log.AppLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RateCommentCallback implements ResponseListener {

    final RateCommentAction action;
    private final FragmentActivity activity;

    RateCommentCallback(RateCommentAction action, FragmentActivity activity) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onData(Object data) {
        final String accion = "evaluarComentario";

        try {
            JSONArray respuestas = (JSONArray) data;

            JSONObject accionObject = null;
            JSONObject output = null;
            int errorCode;
            String errorDescription = "";

            // Stops at the first entry whose accion matches; when none matches, the last entry
            // read is used.
            for (int i = 0, l = respuestas.length(); i < l; i++) {
                accionObject = respuestas.getJSONObject(i);

                if (accionObject.has("accion") && accionObject.getString("accion").contentEquals(accion)) {
                    break;
                }
            }

            output = accionObject.getJSONObject("output");
            errorCode = output.getInt("error_code");

            // error_code 0 means the rating was saved. 2 means the login was rejected, so the
            // login flow runs and LoginRetryRateComment sends the same rating again. Any other
            // code is logged, sent to analytics and shown as a network error.
            if (errorCode == 0) {
                action.showToast(activity, StringResources.commentRatedOk);
            } else {
                if (errorCode == 2) {
                    AppLog.error("RateCommentAction", "Login error, retry");
                    LoginFinishedListener loginRetry = new LoginRetryRateComment(this);
                    action.loginThenRun(loginRetry);
                } else {
                    // error_description is optional; without it the logged text ends empty, for
                    // example "error_code= 5 error_description=".
                    if (output.has("error_description")) {
                        errorDescription = output.getString("error_description");
                    }

                    String msg = "error_code= " + errorCode + " error_description=" + errorDescription;
                    AppLog.error("RateCommentAction", msg);

                    com.google.analytics.tracking.android.EasyTracker.getTracker().sendEvent("Errores", "ComentariosFragment.java rateComment() ServerError", msg, 0L);
                    if (!activity.isFinishing()) {
                        action.showToast(activity, StringResources.networkError);
                    }
                }
            }

        } catch (JSONException e) {
            // A malformed reply is only logged and tracked, and the user sees no message.
            com.google.analytics.tracking.android.EasyTracker.getTracker().sendEvent("Errores", "CreateAccountFragment.java processValues() JSONException", AppLog.getStackTraceString(e), 0L);
            AppLog.error("RateCommentAction", AppLog.getStackTraceString(e));
        }
    }

    @Override
    public void onError(int errorCode, String msg) {
        if (!activity.isFinishing()) {
            // -2 selects the no-connection message; every other transport error code gets the
            // generic network error.
            int messageId = (errorCode == -2) ? StringResources.noInternetConnection : StringResources.networkError;
            action.showToast(activity, messageId);
        }
    }
}
