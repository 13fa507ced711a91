/*
 * Settings screen with one row per option: location source, predefined location, favourite
 * theaters, distance, search mode, account login and Facebook login. Each row has a fixed label, a
 * value text redrawn by an update method, and a click listener object built with this activity.
 * Values are read from and written to the default SharedPreferences. The location mode read at
 * creation is kept as a baseline; together with predefinedLocationChanged it decides, on back
 * press, whether to return RESULT_OK with the picket_location_changed action so the caller
 * re-syncs. Facebook session lifecycle calls are forwarded to UiLifecycleHelper.
 */
package com.MelviRex.PicketLib;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.MelviRex.PicketLib.Maps.ActMyLocation;
import com.MelviRex.PicketLib.dialogs.OptionPickerDialog;
import com.MelviRex.PicketLib.login.SignInDialogFragment;
import com.MelviRex.PicketLib.model.MoviesDatabase;
import com.MelviRex.log.AppLog;
import com.facebook.Session;
import com.facebook.UiLifecycleHelper;

import java.util.ArrayList;

public class ConfigAct extends TitledActivity {

	private UiLifecycleHelper facebookHelper;
	/**
	 * Created at field initialisation; the same callback is given to UiLifecycleHelper and to
	 * every session-open path in toggleFacebookSession.
	 */
	private Session.StatusCallback facebookStatusCallback = new SessionStatusCallback(
			this);
	/**
	 * Built at field initialisation and registered in onCreate.
	 */
	private BroadcastReceiver updateReceiver = new ConfigUpdateReceiver(this);
	LocalBroadcastManager broadcastManager;
	
	/**
	 * Assigned in initViews; every read and write here goes through it, so nothing may use it
	 * before onCreate has run.
	 */
	SharedPreferences preferences;

	private TextView locationModeValue;
	private TextView predefinedLocationValue;
	private TextView favTheatersValue;
	private TextView distanceValue;
	private TextView searchModeValue;
	private TextView picketLoginValue;
	private TextView facebookLoginValue;

	// Determina si la configuracion de localizacion ha cambiado y por lo tanto
	// requiere descargar de nuevo la lista de teatros
	private int initialLocationMode;
	/**
	 * Set only when the location picker returns RESULT_OK; it tells onBackPressed that the point
	 * moved even though the mode did not.
	 */
	private boolean predefinedLocationChanged;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(LayoutResources.config_act);

		com.google.analytics.tracking.android.EasyTracker.getInstance().setContext(this);

		facebookHelper = new UiLifecycleHelper(this, facebookStatusCallback);
		// Receives the saved state so that the helper can restore its session handling after
		// recreation.
		facebookHelper.onCreate(savedInstanceState);

		// initViews reads the current location mode as the baseline; a saved state below then
		// replaces it with the baseline of the screen being recreated.
		initViews();

		broadcastManager = LocalBroadcastManager.getInstance(this);

		IntentFilter filter = new IntentFilter();
		filter.addAction("picket_action_teathers_updated");
		filter.addAction("picket_action_distance_updated");
		filter.addAction("picket_action_search_mode_updated");
		// Stays registered for the activity's lifetime and is removed in onDestroy.
		broadcastManager.registerReceiver(updateReceiver, filter);

		if (savedInstanceState != null) {
			// A recreated screen keeps the baseline and the flag of the one it replaces.
			initialLocationMode = savedInstanceState.getInt("initialLocationMode");
			predefinedLocationChanged = savedInstanceState.getBoolean("locationModeChanged");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		facebookHelper.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		com.google.analytics.tracking.android.EasyTracker.getInstance().activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		com.google.analytics.tracking.android.EasyTracker.getInstance().activityStop(this);
	}

	@Override
	public void onBackPressed() {
		// Defaults to 0 when unset. Example: started in mode 0 and switched to 1 sends the result;
		// stayed in 1 and picked a new point sends it; stayed in 0 sends nothing.
		int newLocationMode = preferences.getInt("location_mode", 0);
		// Si cambio el modo de localizacion se necesita descargar la lista actualizada
		// de teatros o si ya que estamos en modo manualmente puede que se haya modificado
		// la localizacion fijada
		if (newLocationMode != initialLocationMode
				|| (newLocationMode == 1 && predefinedLocationChanged)) {
			// Without this call the caller gets the default RESULT_CANCELED and skips its re-sync.
			Intent intent = new Intent();
			intent.setAction("picket_location_changed");
			setResult(RESULT_OK, intent);
		}

		super.onBackPressed();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Forwarded for every request code, so the Facebook login flow can finish its own results.
		facebookHelper.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				double lat = data.getDoubleExtra("def_user_lat", 0.0);
				double lng = data.getDoubleExtra("def_user_lon", 0.0);

				// Guardar la nueva localizacion por defecto
				SharedPreferences.Editor editor = preferences.edit();
				editor.putFloat("def_user_lat", (float) lat);
				editor.putFloat("def_user_lon", (float) lng);
				editor.commit();

				predefinedLocationChanged = true;

				updateLocationText();
			} else if (!isLocationConfigured(preferences)) {
				SharedPreferences.Editor editor = preferences.edit();
				editor.putInt("location_mode", 0);
				editor.commit();
				// This only redraws the text; the preference written above is what onBackPressed
				// compares against the baseline.
				updateLocationModeText(0);
			}
			break;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		facebookHelper.onSaveInstanceState(outState);
		// The "locationModeChanged" key holds predefinedLocationChanged; onCreate reads back both
		// keys.
		outState.putInt("initialLocationMode", initialLocationMode);
		outState.putBoolean("locationModeChanged", predefinedLocationChanged);
	}

	@Override
	protected void onPause() {
		super.onPause();
		facebookHelper.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		facebookHelper.onDestroy();
		broadcastManager.unregisterReceiver(updateReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);

		switch (item.getItemId()) {
		case android.R.id.home: {
			Intent upIntent = new Intent(this, ActPager.class);
			// CLEAR_TOP returns to an existing ActPager in the task, closing the screens above it,
			// instead of stacking another copy.
			upIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(upIntent);
			break;
		}
		}
		// Returns false for every item, home included.
		return false;
	}

	private void initViews() {
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		
		// El dialogo para elegir de donde se toma la localizacion
		View locationMode = findViewById(ViewResourceIds.getLocationFrom);
		TextView tvText = (TextView) locationMode
				.findViewById(ViewResourceIds.tvText1);
		tvText.setText(StringResources.currentLocation);

		locationModeValue = (TextView) locationMode
				.findViewById(ViewResourceIds.tvText2);
		locationMode.setOnClickListener(new LocationModeClickListener(this));

		// The baseline is read once here and compared again on back press.
		initialLocationMode = preferences.getInt("location_mode", 0);
		updateLocationModeText(initialLocationMode);

		// Apertura de la localizacion predefinida
		View predefinedLocation = findViewById(ViewResourceIds.predefinedLocation);
		tvText = (TextView) predefinedLocation
				.findViewById(ViewResourceIds.tvText1);
		tvText.setText(StringResources.predefinedLocation);

		predefinedLocationValue = (TextView) predefinedLocation
				.findViewById(ViewResourceIds.tvText2);
		predefinedLocation.setOnClickListener(new ConfigLocationClickListener(this));
		updateLocationText();

		// Configuracion de teatros favoritos
		View configFavoriteTheaters = findViewById(ViewResourceIds.configFavoriteTheaters);
		tvText = (TextView) configFavoriteTheaters
				.findViewById(ViewResourceIds.tvText1);
		tvText.setText(StringResources.favTheaters);

		favTheatersValue = (TextView) configFavoriteTheaters
				.findViewById(ViewResourceIds.tvText2);
		configFavoriteTheaters.setOnClickListener(new FavTheatersClickListener(this));
		updateFavTheatersText();

		// Configuracion de distancia
		View distanceHeader = findViewById(ViewResourceIds.configDistance);
		tvText = (TextView) distanceHeader
				.findViewById(ViewResourceIds.tvText1);
		tvText.setText(StringResources.distance);

		distanceValue = (TextView) distanceHeader
				.findViewById(ViewResourceIds.tvText2);
		updateDistanceText();
		distanceHeader.setOnClickListener(new DistanceDialogOpener(this));

		// Configuracion del modo de busqueda
		View searchModeHeader = findViewById(ViewResourceIds.configSearchMode);
		tvText = (TextView) searchModeHeader
				.findViewById(ViewResourceIds.tvText1);
		tvText.setText(StringResources.searchInTheaters);

		searchModeValue = (TextView) searchModeHeader
				.findViewById(ViewResourceIds.tvText2);
		updateSearchModeText();
		searchModeHeader.setOnClickListener(new SearchModeClickListener(this));

		// Configuracion del login de Picket
		View picketLoginHeader = findViewById(ViewResourceIds.picketLogin);
		tvText = (TextView) picketLoginHeader
				.findViewById(ViewResourceIds.tvText1);
		tvText.setText(StringResources.Picket);

		picketLoginValue = (TextView) picketLoginHeader
				.findViewById(ViewResourceIds.tvText2);
		picketLoginHeader.setOnClickListener(new PicketLoginClickListener(this));
		updatePicketLoginText();

		// Configuracion del login de Facebook
		View facebookLogin = findViewById(ViewResourceIds.facebookLogin);
		TextView tvHeader = (TextView) facebookLogin
				.findViewById(ViewResourceIds.tvText1);
		tvHeader.setText(StringResources.Facebook);

		facebookLoginValue = (TextView) facebookLogin
				.findViewById(ViewResourceIds.tvText2);
		facebookLogin.setOnClickListener(new FacebookLoginClickListener(this));
		// Shows the state of whatever session is active, or the logged-out text when there is
		// none.
		updateFacebookText(Session.getActiveSession());
	}

	final void showSearchModeDialog() {
		ArrayList<String> searchModes = new ArrayList<String>();
		searchModes
				.add(getString(StringResources.favCloseTheaters));
		searchModes.add(getString(StringResources.favTheaters));
		searchModes.add(getString(StringResources.closeTheaters));

		// The order of the entries matches the search_mode values 0, 1 and 2 that
		// updateSearchModeText maps back to these labels.
		OptionPickerDialog.newInstance(0, searchModes,
				new SearchModeListener(this), "search_mode", 0)
				.show(getSupportFragmentManager(), "RadioListDialog");
	}

	final void showLocationModeDialog() {
		ArrayList<String> localizationSources = new ArrayList<String>();
		// Index 0 is Wi-Fi and GPS and index 1 is the predefined location, the same mapping
		// updateLocationModeText uses.
		localizationSources.add(getString(StringResources.wifiAndGps));
		localizationSources.add(getString(StringResources.predefinedLocation));

		OptionPickerDialog.newInstance(0, localizationSources,
				new LocationModeListener(this), "location_mode", 0)
				.show(getSupportFragmentManager(), "RadioListDialog");
	}
	
	final void openMyLocation() {
		Intent intent = new Intent(this, ActMyLocation.class);

		// The stored floats are widened to doubles; when no point is saved, the picker receives
		// 0.0 for both coordinates.
		double lat = preferences.getFloat("def_user_lat", 0.f);
		double lng = preferences.getFloat("def_user_lon", 0.f);
		intent.putExtra("def_user_lat", lat);
		intent.putExtra("def_user_lon", lng);

		startActivityForResult(intent, 1);
	}
	
	/**
	 * A point counts as configured only when both coordinates are non-zero, so any point with
	 * latitude 0 or longitude 0 reads as unconfigured.
	 */
	public static boolean isLocationConfigured(SharedPreferences prefs) {
		double lat = prefs.getFloat("def_user_lat", 0.f);
		double lng = prefs.getFloat("def_user_lon", 0.f);
		
		return (lat != 0.0 && lng != 0.0);
	}

	private void updateLocationText() {
		int resid;
		if (isLocationConfigured(preferences)) {
			resid = StringResources.Configured;
		} else {
			resid = StringResources.NotConfigured;
		}

		predefinedLocationValue.setText(resid);
	}

	final void updateDistanceText() {
		// Defaults to 10 when unset and is shown as the number followed by the km string.
		int distanceKmsValue = preferences.getInt("distance", 10);
		distanceValue.setText(distanceKmsValue + " " + getString(StringResources.km));
	}

	final void updateFavTheatersText() {
		// Stays 0 when no database instance is available, which shows the no-favourites text.
		int favTheaters = 0;
		MoviesDatabase database = MoviesDatabase.getInstance(this);
		if (database != null) {
			try {
				favTheaters = database.countFavoriteComplejos();
			} finally {
				database.release();
			}
		}

		String favTheatersText;
		if (favTheaters > 0) {
			favTheatersText = favTheaters + " " + getString(StringResources.favTheaters);
		} else {
			favTheatersText = getString(StringResources.noFavTheaters);
		}

		favTheatersValue.setText(favTheatersText);
	}

	void updateLocationModeText(int locationMode) {
		int resid;
		// Any non-zero mode shows the predefined-location text.
		if (locationMode == 0) {
			resid = StringResources.wifiAndGps;
		} else {
			resid = StringResources.predefinedLocation;
		}
		locationModeValue.setText(resid);
	}

	final void updateSearchModeText() {
		int searchModeValue = preferences.getInt("search_mode", 0);
		final int stringId;

		switch (searchModeValue) {
		case 0:
			stringId = StringResources.favCloseTheaters;
			break;
		case 1:
			stringId = StringResources.favTheaters;
			break;
		case 2:
			stringId = StringResources.closeTheaters;
			break;
		default:
			// A stored value outside 0 to 2 throws from here, and initViews calls this method
			// during onCreate.
			throw new IllegalArgumentException("Invalid search mode = "
					+ searchModeValue);
		}

		this.searchModeValue.setText(stringId);
	}

	final void toggleFacebookSession() {
		Session session = Session.getActiveSession();
		AppLog.debug("ConfigAct", "toogleFacebookSession() session=" + session);

		// An open session is closed and its token cleared; a closed one is reopened with the login
		// UI allowed; any other state, or no session at all, opens a session for read with the
		// shared callback.
		if (session != null && session.isOpened()) {
			session.closeAndClearTokenInformation();

			// Si el usuario se hubiera autenticado en el servidor
			// y estuviera usando Facebook los datos serian eliminados
			SharedPreferences.Editor editor = preferences.edit();
			// Only the value 0 is removed here; togglePicketLogin removes the value 1, and any
			// other value is left unchanged.
			int loginMethod = preferences.getInt("server_login_method", -1);
			if (loginMethod == 0) {
				editor.remove("server_login_method");
			}
			editor.commit();
		} else if (session != null && session.isClosed()) {
			Session.openActiveSession(this, true, facebookStatusCallback);
		} else {
			if (session == null) {
				session = new Session(this);
			}
			
			Session.OpenRequest openRequest = new Session.OpenRequest(this);
			openRequest.setCallback(facebookStatusCallback);
			session.openForRead(openRequest);
		}
	}

	void updateFacebookText(Session session) {
		AppLog.debug("ConfigAct", "session=" + session);
		if (session != null && session.isOpened()) {			
			facebookLoginValue.setText(StringResources.LoggedIn);
		} else {
			facebookLoginValue.setText(StringResources.LoggedOut);
		}
	}

	final void togglePicketLogin() {
		SharedPreferences.Editor editor = preferences.edit();

		// Existing credentials are removed; otherwise the sign-in dialog is shown with a callback
		// bound to this activity.
		if (hasPicketCredentials()) {
			editor.remove("us_email");
			editor.remove("us_password");

			// Si el usuario estuviera autenticado en el servidor con
			// credenciales de Picket el metodo de login seria eliminado
			int loginMethod = preferences.getInt("server_login_method", -1);
			if (loginMethod == 1) {
				editor.remove("server_login_method");
			}

			editor.commit();
			updatePicketLoginText();
		} else {
			SignInDialogFragment.newInstance(new ConfigActivityCallback(this))
					.show(getSupportFragmentManager(), "PicketLoginDialog");
		}
	}

	final void updatePicketLoginText() {
		if (hasPicketCredentials()) {
			picketLoginValue.setText(StringResources.LoggedIn);
		} else {
			picketLoginValue.setText(StringResources.LoggedOut);
		}
	}

	private boolean hasPicketCredentials() {
		String email = preferences.getString("us_email", null);
		String password = preferences.getString("us_password", null);
		// Both the email and the password must be non-empty to count as logged in.
		return !TextUtils.isEmpty(email) && !TextUtils.isEmpty(password);
	}
}
