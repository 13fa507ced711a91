/*
 * Handles the result of a latest-version-code request by comparing the server's version code with
 * the installed package's versionCode. When the server's code is higher, it posts a notification
 * whose tap opens the store listing for this package. On either success or failure it first
 * detaches itself from the request, so one registration reacts to at most one result.
 */
package com.MelviRex.PicketLib.model;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.MelviRex.PicketLib.DrawableResourceIds;
import com.MelviRex.PicketLib.StringResources;
import com.MelviRex.PicketLib.ViewResourceIds;
import com.MelviRex.PicketLib.request.LatestVersionCodeRequest;
import com.MelviRex.PicketLib.request.RequestListener;
import com.MelviRex.log.AppLog;

class AppUpdateNotifier implements RequestListener {
	final CinemaModel model;
	private final LatestVersionCodeRequest subscription;
	private final Context context;

	AppUpdateNotifier(CinemaModel model, LatestVersionCodeRequest subscription, Context context) {
		this.model = model;
		this.subscription = subscription;
		this.context = context;
	}

	@Override
	public void onSuccess(Object object) {
		subscription.removeListener(this);
		// The result object is cast to Integer, so a payload of any other type throws
		// ClassCastException here. currentAppCode is assigned inside the try block below.
		int currentAppCode, appCode = (Integer) object;

		try {
			PackageManager pm = model.context.getPackageManager();
			PackageInfo packageInfo = pm.getPackageInfo(model.context.getPackageName(), 0);
			currentAppCode = packageInfo.versionCode;
			AppLog.debug("Model", "Application current version code " + currentAppCode);
		} catch (PackageManager.NameNotFoundException e) {
			// A missing entry for the app's own package name becomes an unchecked exception, so no
			// comparison or notification follows.
			throw new RuntimeException("NameNotFoundException");
		}

		// For example, installed 12 and server 13 posts the notification, while 13 against 13 or
		// an older server code does nothing.
		if (currentAppCode < appCode) {
			NotificationCompat.Builder b = new NotificationCompat.Builder(context)
				.setSmallIcon(DrawableResourceIds.ic_launcher)
				.setContentTitle(context.getString(StringResources.updateAvailableTitle))
				.setContentText(context.getString(StringResources.Download))
				.setAutoCancel(true)
				.setDefaults(NotificationCompat.DEFAULT_ALL);

			Intent notificationIntent = new Intent(Intent.ACTION_VIEW);
			// The market scheme with details?id= targets the store page of the running package.
			notificationIntent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
			// The same id serves as the PendingIntent request code and as the notification id
			// below. FLAG_UPDATE_CURRENT reuses a matching PendingIntent with the new data, and
			// notifying again under that id replaces the earlier update notification instead of
			// adding one.
			PendingIntent intent = PendingIntent.getActivity(context, ViewResourceIds.updateNotificationId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			b.setContentIntent(intent);

			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.notify(ViewResourceIds.updateNotificationId, b.build());
		}
	}

	@Override
	public void onFailure(Object object) {
		subscription.removeListener(this);
	}
}
