/*
 * Splash screen: creates the CinemaModel singleton on a new handler, runs DataInitRunnable on the
 * shared executor, checks the license with the server, and posts MainLaunchRunnable to run after
 * 2000 ms. Each resume moves a saved Facebook access token out of the facebook-session preferences
 * and into a new active session.
 */
package com.MelviRex.PicketLib;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.MelviRex.PicketLib.Utils.LicenseValidator;
import com.MelviRex.PicketLib.model.CinemaModel;
import com.MelviRex.concurrent.ExecutorSingleton;
import com.MelviRex.log.AppLog;
import com.facebook.AccessToken;
import com.facebook.Session;

public class MainAct extends Activity {
	/**
	 * The first back press is only counted; the second cancels the pending launch, resets the
	 * model and finishes.
	 */
	private int backPressCount = 0;
	private Handler handler;

	private Runnable splashRunnable = new MainLaunchRunnable(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		com.google.analytics.tracking.android.EasyTracker.getInstance().setContext(getApplicationContext());
		setContentView(LayoutResources.act_logo);

		handler = new Handler();
		CinemaModel syncManager = CinemaModel.createInstance(this, handler);

		ExecutorSingleton.getInstance().execute(new DataInitRunnable(this,
				syncManager));

		LicenseValidator.checkServerLicense(this);

		// The launch runnable fires 2000 ms later unless a back press, cancelSplashTimer or
		// onDestroy removes it first.
		handler.postDelayed(splashRunnable, 2000);
	}

	@Override
	protected void onStart() {
		super.onStart();
		com.google.analytics.tracking.android.EasyTracker.getInstance().activityStart(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		restoreFacebookSession();
	}

	@Override
	protected void onStop() {
		super.onStop();
		com.google.analytics.tracking.android.EasyTracker.getInstance().activityStop(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A launch still pending goes with this instance; a recreated one posts its own.
		handler.removeCallbacks(splashRunnable);
		handler = null;
	}

	@Override
	public void onBackPressed() {
		if (backPressCount > 0) {
			handler.removeCallbacks(splashRunnable);

			CinemaModel.getInstance(this, handler).reset();

			finish();
		} else {
			++backPressCount;
		}
	}

	/**
	 * Removes only queued runs of the launch runnable; a run that has already started is not
	 * affected.
	 */
	public void cancelSplashTimer() {
		handler.removeCallbacks(splashRunnable);
	}

	private void restoreFacebookSession() {
		SharedPreferences prefs = getSharedPreferences(
				"facebook-session", Context.MODE_PRIVATE);
		String accessToken = prefs.getString("access_token", null);

		// Se borra el token guardado
		if (accessToken != null) {
			// The saved token is cleared on every read, so it can be imported at most once.
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("access_token", null);
			editor.commit();

			AppLog.debug("MainAct", "Access token cleared");
		}

		// Si no hay sesion activa se importa el token guardado en una nueva
		if (Session.getActiveSession() == null && accessToken != null) {
			AppLog.debug("MainAct", "Importing new token");
			Session session = new Session(getApplicationContext());
			session.open(AccessToken.createFromExistingAccessToken(
					accessToken, null, null, null, null), null);
			Session.setActiveSession(session);
		}
	}

}
