/*
 * Runs the picker screen from login to list. onActivityCreated shows the loading view and starts
 * the login. onLoggedIn fires an asynchronous friends request, and onCompleted stores the result
 * with replaceFriends. showFriends then re-queries the database into the adapter, and it runs
 * again after every tap and every edit of the search text. The database helper opens in onCreate
 * and closes in onDestroy, after the adapter has let go of its cursor.
 */
package com.MelviRex.PicketLib.Facebook;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.MelviRex.PicketLib.LayoutResources;
import com.MelviRex.PicketLib.StringResources;
import com.MelviRex.PicketLib.ViewResourceIds;
import com.MelviRex.PicketLib.login.FacebookLoginHelper;
import com.MelviRex.PicketLib.login.LoginListener;
import com.MelviRex.PicketLib.login.SessionStatusManager;
import com.MelviRex.log.AppLog;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;

import java.util.List;

/**
 * First step of FriendsPickerAct: signs in to Facebook, stores the user's friends in FacebookDB
 * and lists them with a check box each. A tap toggles the friend's checked column, which
 * CreateEventFragment reads when it invites; the search field filters the list by name.
 */
public class FriendsPickerFragment extends Fragment implements LoginListener,
		Request.GraphUserListCallback, AdapterView.OnItemClickListener, TextWatcher {

	private static final String LOG_TAG = "FriendsPickerFragment";
	/**
	 * The order matters: onItemClick reads index 0 as _id and index 2 as checked.
	 */
	private static final String[] COLUMNS = new String[]{"_id", "name", "checked"};
	private UiLifecycleHelper sessionHelper;
	private SessionStatusManager statusCallback;
	private FacebookDB facebookDB;
	private FriendsAdapter adapter;
	private EditText searchField;
	private View loadingView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		statusCallback = new SessionStatusManager(LOG_TAG);
		// The Facebook UiLifecycleHelper needs every lifecycle call forwarded to it, so onResume,
		// onPause, onSaveInstanceState, onActivityResult and onDestroy each pass theirs on.
		sessionHelper = new UiLifecycleHelper(getActivity(), statusCallback);
		sessionHelper.onCreate(savedInstanceState);
		facebookDB = FacebookDB.getInstance(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(LayoutResources.friends_picker_fragment, container, false);
		loadingView = view.findViewById(ViewResourceIds.pbLoading);
		searchField = (EditText) view.findViewById(ViewResourceIds.etSearch);
		// Every edit reaches afterTextChanged, which re-runs the query with the new text.
		searchField.addTextChangedListener(this);
		ListView listView = (ListView) view.findViewById(ViewResourceIds.listView);
		adapter = new FriendsAdapter(getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The loading view stays up until onCompleted hides it, on success and on failure alike.
		loadingView.setVisibility(View.VISIBLE);
		new FacebookLoginHelper(this, "AMIGOS").login(statusCallback, this);
	}

	@Override
	public void onResume() {
		super.onResume();
		sessionHelper.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		sessionHelper.onSaveInstanceState(outState);
	}

	@Override
	public void onPause() {
		super.onPause();
		sessionHelper.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		sessionHelper.onDestroy();
		// changeCursor(null) closes the adapter's current cursor before the database that backs it
		// is closed.
		adapter.changeCursor(null);
		facebookDB.close();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The login may finish in another activity, and its result has to reach the session
		// through this call.
		sessionHelper.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onLoggedIn(Session session) {
		// The friends list arrives later in onCompleted.
		Request.newMyFriendsRequest(session, this).executeAsync();
	}

	/**
	 * The friends from me/friends, or null users when the request failed.
	 */
	@Override
	public void onCompleted(List<GraphUser> users, Response response) {
		AppLog.debug(LOG_TAG, "onCompleted() error = " + response.getError());
		// When the fragment is no longer attached, the response is dropped and nothing is touched.
		if (getActivity() == null) {
			return;
		}
		loadingView.setVisibility(View.GONE);
		if (users == null) {
			Toast.makeText(getActivity(), StringResources.FbConnectionError, Toast.LENGTH_SHORT).show();
			return;
		}
		// Every download resets all checked flags to 0, so earlier picks are lost.
		facebookDB.replaceFriends(users);
		showFriends();
	}

	/**
	 * Lists the stored friends whose name contains the search text, by name.
	 */
	private void showFriends() {
		// Typing "an" gives "%an%", which matches "Ana" and "Juan". Empty text gives "%%", which
		// matches every non-null name. SQLite's LIKE ignores ASCII case, and a typed % or _ acts
		// as a wildcard.
		String search = "%" + searchField.getText().toString() + "%";
		// changeCursor closes the previous cursor, so the repeated queries do not pile up open
		// cursors.
		adapter.changeCursor(facebookDB.queryFriends(COLUMNS, "name LIKE ?", new String[]{search}, "name"));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Cursor cursor = adapter.getCursor();
		// The adapter shows one row per cursor row, so the list position is also the cursor
		// position.
		cursor.moveToPosition(position);
		// A stored 0 writes 1 and a stored 1 writes 0, so each tap flips the flag.
		facebookDB.setChecked(cursor.getString(0), cursor.getInt(2) == 0);
		// The list is re-queried so the check box shows the value now stored.
		showFriends();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		showFriends();
	}
}
