/*
 * Runs one licence check per call to checkServerLicense, with a new checker and validator each
 * time. The licensing library answers with allow, which only logs, or dontAllow, which stops the
 * splash and closes the activity.
 */
package com.MelviRex.PicketLib.Utils;

import android.app.Activity;
import android.widget.Toast;

import com.MelviRex.PicketLib.MainAct;
import com.MelviRex.PicketLib.StringResources;
import com.MelviRex.log.AppLog;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;

/**
 * Licence check at the splash: asks the licence service; when it refuses, the launch is stopped,
 * invalidLicense is shown and the splash closes.
 */
public class LicenseValidator implements LicenseCheckerCallback {
    private final Activity activity;

    private LicenseValidator(Activity activity) {
        this.activity = activity;
    }

    public static void checkServerLicense(Activity activity) {
        // The validator keeps the activity so that dontAllow can act on it.
        new LicenseChecker(activity).checkAccess(new LicenseValidator(activity));
    }

    @Override
    public void allow(int reason) {
        AppLog.info("LicenseValidator", "Licensed (" + reason + ")");
    }

    /**
     * Answered on the main thread.
     */
    @Override
    public void dontAllow(int reason) {
        AppLog.warning("LicenseValidator", "Not licensed (" + reason + ")");
        ((MainAct) activity).cancelSplashTimer();
        Toast.makeText(activity, activity.getString(StringResources.invalidLicense), Toast.LENGTH_LONG).show();
        // The toast is shown before finish, and it stays visible after the activity has closed.
        activity.finish();
    }
}
