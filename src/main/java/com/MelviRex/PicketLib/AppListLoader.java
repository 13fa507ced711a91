/*
 * Builds the provider's list of apps that can receive a plain-text share, then sorts it. The run
 * method holds the provider's lock while it queries the package manager, wraps each match as an
 * AppInfo and sorts with the provider's comparator.
 */
package com.MelviRex.PicketLib;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import com.MelviRex.log.AppLog;

import java.util.Collections;
import java.util.List;

/**
 * Attempts to load a sorted list of applications capable of handling the provided share intent.
 */
class AppListLoader implements Runnable {

    final ShareShowtimesProvider provider;

    AppListLoader(ShareShowtimesProvider shareDataProvider) {
        provider = shareDataProvider;
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        AppLog.debug("ShareShowtimesProvider", "initList() run() ENTER");

        // The lock guards provider.mListApps and the sort, so other code that synchronizes on the
        // provider never sees a half-built or unsorted list.
        synchronized (provider) {
            Intent share = new Intent(Intent.ACTION_SEND);
            // The text is empty because the intent only probes which activities accept text/plain
            // shares and is never sent.
            share.putExtra(Intent.EXTRA_TEXT, "");
            share.setType("text/plain");

            PackageManager packageManager = provider.mContext.getPackageManager();
            // Flags 0 applies no extra filtering, so every activity matching ACTION_SEND with
            // text/plain is returned.
            List<ResolveInfo> resolved = packageManager.queryIntentActivities(share, 0);
            for (ResolveInfo ri : resolved) {
                String packageName = ri.activityInfo.packageName;
                String activityName = ri.activityInfo.name;
                String appName = ri.loadLabel(packageManager).toString();
                Drawable icon = ri.loadIcon(packageManager);
                provider.mListApps.add(new AppInfo(provider, packageName, activityName, appName, icon));
            }
            Collections.sort(provider.mListApps, provider.mComparator);
        }

        AppLog.debug("ShareShowtimesProvider", "initList() run() EXIT");
    }
}
