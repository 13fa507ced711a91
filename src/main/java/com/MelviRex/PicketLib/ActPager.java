/*
 * Runs the main tabbed screen: a ViewPager of movie pages tied to a fixed tab strip, an ad banner
 * above it unless ModelUtils.isPicketProApp returns true, and a local broadcast receiver for
 * theater, distance and search-mode updates. It shares the CinemaModel singleton with a
 * PagerStateListener, which observes model state only between onResumeFragments and onPause. A
 * sync-dialog request made while the screen is not resumed is deferred through the showSyncDialog
 * flag, and that flag survives recreation in the saved state bundle. Search and view intents
 * arriving in onNewIntent are resolved to a movie id and opened in MovieAct.
 */
package com.MelviRex.PicketLib;

import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.MelviRex.PicketLib.Facebook.PublishFeedDialog;
import com.MelviRex.PicketLib.Utils.ModelUtils;
import com.MelviRex.PicketLib.dialogs.InfoDialog;
import com.MelviRex.PicketLib.dialogs.LocationSettingsObserver;
import com.MelviRex.PicketLib.dialogs.RateDialog;
import com.MelviRex.PicketLib.dialogs.SyncDialog;
import com.MelviRex.PicketLib.model.CinemaModel;
import com.MelviRex.PicketLib.model.ModelState;
import com.MelviRex.PicketLib.model.MoviesDatabase;
import com.MelviRex.PicketLib.movies.MoviesPagerAdapter;
import com.MelviRex.PicketLib.movies.TheaterTabProvider;
import com.MelviRex.ads.AdContainer;
import com.MelviRex.log.AppLog;
import com.astuetz.viewpager.extensions.FixedTabsView;

import java.util.ArrayList;

public class ActPager extends TitledActivity implements LocationSettingsObserver {
	private static final String TAG = "ActPager";
	/**
	 * Bundle key under which the pending sync-dialog flag is saved and restored.
	 */
	static final String SHOW_SYNC_DIALOG = "mShowSyncDialog";
	private MoviesDatabase database;
	private CinemaModel syncManager;
	private boolean locationSettingsOpened = false;
	/**
	 * True only between onResumeFragments and onPause; requestSyncDialog reads it to decide
	 * whether a fragment dialog can be shown now or must wait.
	 */
	private boolean isResumed = false;
	/**
	 * Starts true, so the first resume of a fresh activity asks for the sync dialog;
	 * onResumeFragments clears it, and requestSyncDialog sets it again when called while not
	 * resumed.
	 */
	private boolean showSyncDialog = true;
	private Handler handler = new Handler();
	SyncDialog syncDialogHelper;
	private PagerStateListener syncListener;
	/**
	 * Armed by the first back press and cleared on every resume, so a two-press exit must happen
	 * within one visible session.
	 */
	private boolean exitPending = false;

	private LocalBroadcastManager broadcastManager;
	private BroadcastReceiver updateReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AppLog.debug(TAG, "\n\n\n\n\nEnter onCreate() " + savedInstanceState);

		com.google.analytics.tracking.android.EasyTracker.getInstance().setContext(this);
		setContentView(LayoutResources.activity_fixed_tabs);

		// Only a fresh start plays the fade transition; a recreated activity restores the
		// pending-dialog flag instead, so a request queued before a rotation is still shown.
		if (savedInstanceState == null) {
			overridePendingTransition(AnimResources.fade_in,
					AnimResources.fade_out);
		} else {
			showSyncDialog = savedInstanceState.getBoolean(SHOW_SYNC_DIALOG);
		}

		database = MoviesDatabase.getInstance(this);

		syncManager = CinemaModel.getInstance(this, handler);
		syncDialogHelper = new SyncDialog();
		// Built here but attached to the model only in onResumeFragments.
		syncListener = new PagerStateListener(this);

		final ViewPager pager = (ViewPager) findViewById(ViewResourceIds.pager);
		pager.setAdapter(new MoviesPagerAdapter(getSupportFragmentManager()));
		pager.setCurrentItem(0);

		// El margen del pager determina la separacion entre las paginas
		pager.setPageMargin(1);

		FixedTabsView tabs = (FixedTabsView) findViewById(ViewResourceIds.fixed_tabs);
		TheaterTabProvider provider = new TheaterTabProvider(this);
		tabs.setAdapter(provider);
		tabs.setViewPager(pager);
		tabs.buildTabs();
		tabs.selectCurrentTab();

		// These are the top padding view's layout params: the branch below anchors that view under
		// the ad container when one is added, or to the parent top otherwise.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) findViewById(
				ViewResourceIds.viewPaddingTop).getLayoutParams();

		// El anuncio solo se muestra en la version gratuita
		if (!ModelUtils.isPicketProApp(this)) {
			final AdContainer adContainer = new AdContainer(this, TAG, 2);
			// The id must be set so that the padding view's BELOW rule can point at this
			// container.
			adContainer.setId(ViewResourceIds.adContainerID);

			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			adContainer.setLayoutParams(layoutParams);
			((RelativeLayout) findViewById(ViewResourceIds.rlRootView))
					.addView(adContainer);

			params.addRule(RelativeLayout.BELOW, ViewResourceIds.adContainerID);
		} else {
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		}

		broadcastManager = LocalBroadcastManager.getInstance(this);
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("picket_action_teathers_updated");
		filter.addAction("picket_action_distance_updated");
		filter.addAction("picket_action_search_mode_updated");

		updateReceiver = new PagerUpdateReceiver(this);
		// Stays registered for the activity's lifetime and is removed in onDestroy.
		broadcastManager.registerReceiver(updateReceiver, filter);

		// Counts this launch and may show the rate prompt; this runs on every onCreate,
		// recreations included.
		showRateDialogIfNeeded();

		AppLog.debug(TAG, "Exit onCreate()\n\n");
	}

	@Override
	public void onResumeFragments() {
		super.onResumeFragments();

		AppLog.debug(TAG, "onResumeFragments()");

		// A new resume cancels any half-finished back-press exit.
		exitPending = false;
		isResumed = true;

		// Muestra el dialogo de sincronizacion que quedo pendiente
		if (showSyncDialog) {
			showSyncDialog = false;
			requestSyncDialog();
		}

		// Added on each resume and removed in onPause, so the listener hears model state only
		// while the screen is in front.
		syncManager.addStateObserver(syncListener);
	}

	@Override
	public void onPause() {
		AppLog.debug(TAG, "Enter onPause() isFinishing()=" + isFinishing());

		super.onPause();

		// Set to false before the teardown so that sync-dialog requests from here on are deferred.
		isResumed = false;

		// The shared model and database are torn down only when the activity is really finishing,
		// not when it is recreated or covered by another screen.
		if (isFinishing()) {
			syncManager.reset();
			if (database != null)
				database.release();
		}

		syncManager.removeStateObserver(syncListener);
		
		AppLog.debug(TAG, "Exit onPause()");
	}

	@Override
	protected void onStart() {
		super.onStart();

		com.google.analytics.tracking.android.EasyTracker.getInstance().activityStart(this);

		AppLog.debug(TAG, "Enter onStart()");

		// The flag is set through onLocationSettingsOpened; on the next start a new sync begins
		// and the sync dialog is requested.
		if (locationSettingsOpened) {
			AppLog.debug(TAG, "mLocationSettingsOpened " + locationSettingsOpened);
			locationSettingsOpened = false;
			syncManager.syncWithServerFirstTime(false);

			// isResumed is still false at this point, so this call only sets showSyncDialog, and
			// the dialog appears in onResumeFragments.
			requestSyncDialog();
		}
	}

	@Override
	protected void onStop() {
		AppLog.debug(TAG, "Enter onStop()");

		super.onStop();
		
		com.google.analytics.tracking.android.EasyTracker.getInstance().activityStop(this);
		
		AppLog.debug(TAG, "Exit onStop()");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		broadcastManager.unregisterReceiver(updateReceiver);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean(SHOW_SYNC_DIALOG, showSyncDialog);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Makes later getIntent calls return this intent rather than the one that created the
		// activity.
		setIntent(intent);

		AppLog.debug(TAG, "onNewIntent");

		// -1 stands for "not found"; any id that stays at or below zero ends in the not-found
		// toast.
		long id = -1;

		// A search looks up an exact name match in the movies table through a parameterised
		// selection; if several rows share the name, the first row's id is used.
		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			String query = intent.getStringExtra(SearchManager.QUERY);
			// The local instance is released in the finally block whether or not the query
			// succeeds.
			MoviesDatabase database = MoviesDatabase.getInstance(this);

			if (database != null) {
				try {
					String selection = String.format("%s=?", "nombre");
					String table = "peliculas";
					final String projection[] = new String[] { "id" };

					Cursor cursor = database.query(table, projection, selection,
							new String[] { String.valueOf(query) });
					if (cursor != null) {
						try {
							if (cursor.moveToFirst()) {
								id = cursor.getLong(cursor
										.getColumnIndexOrThrow("id"));
							}
						} finally {
							cursor.close();
						}
					}
				} finally {
					database.release();
				}
			}
		} else if (Intent.ACTION_VIEW.equals(intent.getAction())) {
			// A view intent carries the id as its whole data URI string: a URI of "42" gives id
			// 42, and a non-numeric URI throws NumberFormatException.
			id = Integer.parseInt(intent.getData().toString());
		} else {
			// Se ignoran otras acciones
			return;
		}

		if (id > 0) {
			Intent movieIntent = new Intent(this, MovieAct.class);
			movieIntent.putExtra("pelicula_id", id);
			startActivity(movieIntent);

			com.google.analytics.tracking.android.EasyTracker.getTracker().sendEvent("Principal", "Click buscar", null,
					(long) 0);
		} else {
			Toast.makeText(this, getString(StringResources.movieNotFound),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(MenuResources.main_menu, menu);

		menu.removeItem(ViewResourceIds.menu_send_log);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);

		// Stays true for every matched item; only unmatched ids return false.
		boolean handled = true;

		int itemId = item.getItemId();
		if (itemId == ViewResourceIds.menu_refresh) {
			syncManager.syncWithServerFirstTime(true);
			com.google.analytics.tracking.android.EasyTracker.getTracker().sendEvent("Principal", "Click actualizar", null,
					(long) 0);
		} else if (itemId == ViewResourceIds.menu_search) {
			com.google.analytics.tracking.android.EasyTracker.getTracker().sendEvent("Principal", "Click buscar", null,
					(long) 0);

			onSearchRequested();
		} else if (itemId == ViewResourceIds.menu_prefs) {
			Intent intent = new Intent(this, ConfigAct.class);
			// Request code 1 matches the case in onActivityResult that re-syncs when ConfigAct
			// returns the location-changed action.
			startActivityForResult(intent, 1);
		} else if (itemId == ViewResourceIds.menu_recommend) {
			showRecommendDialog();
		} else if (itemId == ViewResourceIds.menu_support) {
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("message/rfc822");
			share.putExtra(Intent.EXTRA_EMAIL,
					new String[] { getString(StringResources.supportEmail) });
			share.putExtra(Intent.EXTRA_SUBJECT,
					getString(StringResources.emailTitle));
			startActivity(Intent.createChooser(share,
					getString(StringResources.emailChooser)));
		} else if (itemId == ViewResourceIds.menu_info) {
			new InfoDialog().show(getSupportFragmentManager(), "InfoDialog");
		} else {
			if (itemId == ViewResourceIds.menu_send_log) {
				sendLog();
			}
			handled = false;
		}

		return handled;
	}

	@Override
	public void onBackPressed() {
		// The first press shows a toast and arms the exit, and the second press finishes; nothing
		// disarms it except the next resume.
		if (!exitPending) {
			Toast.makeText(this, StringResources.confirmExit,
					Toast.LENGTH_SHORT).show();
			exitPending = true;
		} else
			finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		AppLog.debug(TAG, "onActivityResult() requestCode=" + requestCode);

		// Cancelled results are dropped for every request code.
		if (resultCode != RESULT_OK) {
			return;
		}

		switch (requestCode) {
		case 1:
			// ConfigAct returns this action only when the location mode or its predefined point
			// changed.
			if (data.getAction().contentEquals("picket_location_changed")) {
				// Si cambio el modo de localizacion se necesita descargar la
				// lista actualizada de teatros
				syncManager.syncWithServerFirstTime(false);
			}
			break;
		case 2:
			if (resultCode == RESULT_OK) {
				// Missing extras default to 0.0; the values are stored as floats, so they lose
				// precision beyond float range.
				double lat = data.getDoubleExtra("def_user_lat", 0.0);
				double lng = data.getDoubleExtra("def_user_lon", 0.0);

				// Guardar la nueva localizacion por defecto
				SharedPreferences prefs = PreferenceManager
						.getDefaultSharedPreferences(this);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putFloat("def_user_lat", (float) lat);
				editor.putFloat("def_user_lon", (float) lng);
				editor.commit();

				// Location updates stop and the request tagged "j1" is cancelled before a new sync
				// starts at the chosen coordinates.
				syncManager.stopLocationUpdates();

				// Si se elegio una nueva localizacion se reinicia la sincronizacion
				syncManager.cancelRequest("j1");

				syncManager.syncWithServerFirstTimeAt(true, lat, lng);
			}
			break;
		}
	}

	/**
	 * Does nothing once key_rated is true. Otherwise it shows RateDialog when the stored count is
	 * exactly 40, 100 or 200, then stores the count plus one. Example: on the launch that reads
	 * 40, the dialog appears and 41 is saved.
	 */
	private void showRateDialogIfNeeded() {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		if (prefs.getBoolean("key_rated", false)) {
			return;
		}

		int timesOpened = prefs.getInt("key_times_opened", 0);
		switch (timesOpened) {
		case 40:
		case 100:
		case 200:
			new RateDialog().show(getSupportFragmentManager(), "RateDialog");
			break;
		}

		SharedPreferences.Editor editor = prefs.edit();
		timesOpened++;
		editor.putInt("key_times_opened", timesOpened).commit();
	}

	/**
	 * Fills the feed dialog's bundle from string resources and shows it under a fixed fragment
	 * tag.
	 */
	private void showRecommendDialog() {
		Bundle params = new Bundle();
		params.putString("name", getString(StringResources.recommendName));
		params.putString("caption",
				getString(StringResources.recommendCaption));
		params.putString("description",
				getString(StringResources.recommendDescription));
		params.putString("link", getString(StringResources.linkPlayStore));
		params.putString("picture",
				getString(StringResources.recommendPictureLink));
		params.putString("message",
				getString(StringResources.recommendMessage));

		PublishFeedDialog.newInstance(params,
				getString(StringResources.recommend), "Publicar muro")
				.show(getSupportFragmentManager(), "PublishFeedDialog");
	}

	private void sendLog() {
		// Attaches every log file AppLog returns to one multi-send mail intent; an empty list
		// gives a toast instead.
		ArrayList<Uri> uris = AppLog.getLogFiles();
		if (uris.size() > 0) {
			Intent emailIntent = new Intent(
					Intent.ACTION_SEND_MULTIPLE);
			emailIntent.setType("text/plain");
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Picket log");
			emailIntent.putExtra(Intent.EXTRA_EMAIL,
					new String[] { getString(StringResources.supportEmail) });
			emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
			startActivity(Intent.createChooser(emailIntent,
					getString(StringResources.SendLog)));
		} else {
			Toast.makeText(this, "No se encontr\u00F3 log", Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public void onLocationSettingsOpened() {
		locationSettingsOpened = true;
	}

	/**
	 * When the screen is resumed, shows the sync dialog unless the model is in one of the three
	 * idle states, which are only logged. When it is not resumed, it sets showSyncDialog so that
	 * onResumeFragments shows the dialog later.
	 */
	final void requestSyncDialog() {
		if (isResumed) {
			ModelState state = syncManager.getState();
			if (state == ModelState.IDLE
					|| state == ModelState.IDLE_NO_CLOSE_THEATERS
					|| state == ModelState.IDLE_NO_GPS_NO_FAV_THEATERS) {
				AppLog.warn(TAG,
						"SyncDialog no fue mostrado, el estado del modelo es " + state);
			} else {
				syncDialogHelper.showSyncDialog(this);
			}
		} else {
			// Se mostrara cuando la actividad se reanude
			AppLog.debug(TAG, "showSyncDialog() mIsResumed=" + isResumed);
			showSyncDialog = true;
		}
	}
}
