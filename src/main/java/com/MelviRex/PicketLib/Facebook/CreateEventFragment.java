/*
 * Shows an event form pre-filled from the fragment arguments. Once a session with event
 * permissions exists, it posts the form as a new event under me/events and then invites the
 * friends marked as checked in FacebookDB. Control runs from requestSession through login and
 * CreateEventSessionCallback to createEvent and collectEventData, then through
 * CreateEventCallback, inviteFriends and InviteFriendsCallback to finishWithSuccess; if inviting
 * fails, the event is deleted. The callbacks share the progress dialog and statusCallback, so
 * onCreate must have run before createEvent. Lifecycle calls are forwarded to a UiLifecycleHelper
 * so the session follows the fragment and receives login results.
 */
package com.MelviRex.PicketLib.Facebook;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.MelviRex.PicketLib.LayoutResources;
import com.MelviRex.PicketLib.StringResources;
import com.MelviRex.PicketLib.ViewResourceIds;
import com.MelviRex.PicketLib.Utils.ModelUtils;
import com.MelviRex.PicketLib.dialogs.LoadingDialog;
import com.MelviRex.PicketLib.login.FacebookLoginHelper;
import com.MelviRex.PicketLib.login.SessionStatusManager;
import com.MelviRex.log.AppLog;
import com.google.analytics.tracking.android.EasyTracker;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Session;
import com.facebook.UiLifecycleHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class CreateEventFragment extends Fragment {

	private static final String LOG_TAG = "CreateEventFragment";
	private UiLifecycleHelper sessionHelper;
	private SharedPreferences preferences;
	private RadioGroup privacyGroup;
	private EditText nameField;
	private EditText whereField;
	private EditText dateField;
	private EditText startField;
	private EditText endField;
	private EditText messageField;
	/**
	 * Created in onCreate and shown by createEvent. Depending on how the request ends, it is
	 * dismissed by CreateEventCallback, inviteFriends or finishWithSuccess.
	 */
	LoadingDialog progress; 
	/**
	 * Package-private so the callbacks can pass it to FacebookLoginHelper when a login must be
	 * repeated.
	 */
	SessionStatusManager statusCallback;

	public static CreateEventFragment newInstance(Bundle arguments) {
		CreateEventFragment instance = new CreateEventFragment();
		instance.setArguments(arguments);
		return instance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EasyTracker.getInstance().setContext(getActivity());
		preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		statusCallback = new SessionStatusManager(LOG_TAG);
		// The helper must get each lifecycle call forwarded below, onActivityResult included, so
		// that session state changes reach statusCallback.
		sessionHelper = new UiLifecycleHelper(getActivity(), statusCallback);
		sessionHelper.onCreate(savedInstanceState);
		progress = LoadingDialog.newInstance(StringResources.EventCreating);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstance) {
		
		View view =  inflater.inflate(LayoutResources.create_event_fragment, null);
		nameField = (EditText) view.findViewById(ViewResourceIds.etName);
		whereField = (EditText) view.findViewById(ViewResourceIds.etWhere);
		dateField = (EditText) view.findViewById(ViewResourceIds.etDate);
		startField = (EditText) view.findViewById(ViewResourceIds.etStart);
		endField = (EditText) view.findViewById(ViewResourceIds.etEnd);
		messageField = (EditText) view.findViewById(ViewResourceIds.etMessage);
		privacyGroup = (RadioGroup) view.findViewById(ViewResourceIds.rgPrivacy);

		// Requires arguments, as set through newInstance. The date read here is later used as the
		// year-month-day part of both the start and end times.
		Bundle arguments = getArguments();
		String name = arguments.getString("movie_name");
		nameField.setText(name);
		String where = arguments.getString("movie_location");
		whereField.setText(where);
		String date = arguments.getString("movie_date");
		dateField.setText(date);
		String start = arguments.getString("movie_start");
		startField.setText(start);
		String end = arguments.getString("movie_end");
		endField.setText(end);
		String trailer = arguments.getString("movie_trailer_link");
		// The trailer link is inserted into the localized message template with String.format.
		String messageFormat = getString(StringResources.eventMessage);
		String message = String.format(messageFormat, trailer);
		messageField.setText(message);
		// A stored 2 selects friends and any other value selects invited. With nothing stored, the
		// default 2 picks friends, and collectEventData writes the choice back.
		int selected = preferences.getInt("event_privacy", 2) == 2 ? ViewResourceIds.rbFriends : ViewResourceIds.rbInvited;
		privacyGroup.check(selected);
		return view;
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
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance().activityStart(getActivity());
	}


	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(getActivity());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		sessionHelper.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		AppLog.debug(LOG_TAG, "onActivityResult()");
		super.onActivityResult(requestCode, resultCode, data);	
		sessionHelper.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Logs in with the event-creation write permissions. When login completes,
	 * CreateEventSessionCallback calls createEvent with the session.
	 */
	public void requestSession() {
		AppLog.debug(LOG_TAG, "onActivityCreated() session=" + Session.getActiveSession());
		FacebookLoginHelper facebookLogin = new FacebookLoginHelper(this,
				"CREAR_EVENTO");
		facebookLogin.setWritePermissions(FacebookLoginHelper.CREATE_EVENT_PERMISSIONS);
		facebookLogin.login(statusCallback, new CreateEventSessionCallback(this));
	}

	/**
	 * Builds the request parameters from the form. It returns null after a toast when the name or
	 * start time is empty, or when ModelUtils.formatShowTime cannot format a time. On the paths
	 * that get that far, it saves the privacy choice to preferences.
	 */
	private Bundle collectEventData() {
		Bundle parameters = null;
		Context context = getActivity().getApplicationContext();
		parameters = new Bundle();

		String name = nameField.getText().toString(); 
		parameters.putString("name", name); 
		if (name.length() == 0) {
			Toast.makeText(context, StringResources.eventNameMandatory, Toast.LENGTH_SHORT).show();
			parameters = null;
		} else {
			String startHour = startField.getText().toString(); 
			if (startHour.length() == 0) {
				Toast.makeText(context, StringResources.startTimeMandatory, Toast.LENGTH_SHORT).show();
				parameters = null;
			} else {
				// formatShowTime returns null for text it cannot format. The start time is checked
				// before the end time, so only the first bad field is reported.
				if ((startHour = ModelUtils.formatShowTime(startHour)) == null) {
					Toast.makeText(context, StringResources.startTimeWrongFormat, Toast.LENGTH_SHORT).show();
					parameters = null;
				} 
				
				if (parameters != null) {
					String date = dateField.getText().toString(); 
					// The formatShowTime result is read as two digits, a separator and two digits.
					// For "21:30", startHours receives 21 and startMinutes receives 30.
					int startHours = Integer.valueOf(startHour.substring(0, 2));
					int startMinutes = Integer.valueOf(startHour.substring(3, 5));
					startHour = String.format(Locale.US, "%02d:%02d", startHours, startMinutes );
					// The pattern Z yields the device's current offset, such as +0100, which is
					// appended to both times.
					SimpleDateFormat formatter = new SimpleDateFormat("Z", Locale.US);
					String tzOffset = formatter.format(new Date());
					// For date text D, start 21:30 and offset +0100, this gives DT21:30:00+0100.
					String startTime = String.format(Locale.US, "%sT%s:00%s", date, startHour, tzOffset);
					parameters.putString("start_time", startTime);
					AppLog.debug(LOG_TAG, "startTimeFb------->  " + startTime);
					
					// endTime is only considered if endHour is specified.
					String endHour = endField.getText().toString();
					String endTime;
					// An empty end field means no end_time is sent at all.
					if (endHour.length() > 0) {
						if (( endHour = ModelUtils.formatShowTime(endHour)) == null) {
							Toast.makeText(context, StringResources.endTimeWrongFormat, Toast.LENGTH_SHORT).show();
							return null;
						}

						// Times are compared in minutes. Start 23:00 is 1380 and end 01:00 is 60,
						// so the end date moves one day forward; equal times stay on the same
						// date.
						if (startHours*60 + startMinutes > Integer.valueOf(endHour.substring(0, 2))*60 +  Integer.valueOf(endHour.substring(3, 5))) {
							// end < start -> next day
							String[] datelist = date.split("-");
							GregorianCalendar calendar = new GregorianCalendar();
							// The date field is read as year-month-day. The month is reduced by
							// one because Calendar months start at zero, and add rolls over the
							// ends of months and years.
							calendar.set(Integer.valueOf(datelist[0]), Integer.valueOf(datelist[1]) - 1, Integer.valueOf(datelist[2]));
							calendar.add(Calendar.DATE, 1);
							
							// Rebuilds the date with a two-digit month and day, in the same form
							// used for start_time.
							date = new StringBuilder()
							.append(calendar.get(Calendar.YEAR)).append("-")
							.append(String.format(Locale.US, "%02d", (calendar.get(Calendar.MONTH) + 1))).append("-")
							.append(String.format(Locale.US, "%02d", calendar.get(Calendar.DATE)))
							.toString();
						}
						
						endTime = String.format("%sT%s:00%s", date, endHour, tzOffset);
						parameters.putString("end_time", endTime);
						AppLog.debug(LOG_TAG, "endTimeFb ------->  " + endTime);
					}

					String privacy;
					// OPEN is stored as 2 and SECRET as 1, the same values onCreateView reads to
					// preselect the radio button.
					if (privacyGroup.getCheckedRadioButtonId() == ViewResourceIds.rbFriends) {
						privacy = "OPEN";
						preferences.edit().putInt("event_privacy", 2).commit();
					} else {
						privacy = "SECRET";
						preferences.edit().putInt("event_privacy", 1).commit();
					}

					parameters.putString("privacy_type", privacy); 
					parameters.putString("description", messageField.getText().toString());
					parameters.putString("location", whereField.getText().toString());
					parameters.putString("picture", getString(StringResources.recommendPictureLink));
				}
			}
		}
		
		return parameters;
	}

	/**
	 * Returns early when collectEventData gives null, so the dialog is shown only when a request
	 * is actually sent. The reply arrives in CreateEventCallback.
	 */
	void createEvent(Session session) {
		// Collect parameters
		Bundle parameters = collectEventData();
		if (parameters == null) {
			return;
		}
		// The application context goes to the callbacks for their toasts, which run after this
		// method has returned.
		final Context context = this.getActivity().getApplicationContext();

		progress.show(getActivity());
		// Create request and send
		Request request = new Request(session, "me/events/", parameters, 
				HttpMethod.POST, new CreateEventCallback(this, context, session));

		request.executeAsync();

	}

	/**
	 * Called from CreateEventCallback with the new event id. All checked friends are invited in
	 * one POST whose path ends in their comma-joined ids; with none checked, the flow ends at once
	 * in success.
	 */
	final void inviteFriends(Context context, Session session, String eventId) {
		try {
			// parse friends and invite them all
			Request request;
			String friends = getSelectedFriendIds();
			if (!TextUtils.isEmpty(friends)) {
				String path = eventId + "/invited/" + friends;
				request = new Request(session, path, null, HttpMethod.POST, 
						new InviteFriendsCallback(this, context, session, eventId));
				request.executeAsync();
			} else {
				finishWithSuccess(context);
			}
		} finally {
			// Runs on both branches, so the dialog closes whether the invite request is still
			// pending or the flow has already finished.
			progress.dismiss();
		}
	}

	/**
	 * Finishes the activity only when the fragment is still attached and its activity is not
	 * already finishing. The success toast is shown in every case through the passed context.
	 */
	void finishWithSuccess(Context context) {
		FragmentActivity activity = getActivity();
		if (activity != null && !activity.isFinishing()) {
			EasyTracker.getTracker().sendEvent("Facebook", "Crear evento", null, 0L);
			progress.dismiss();
			activity.finish();
		}
		Toast.makeText(context, StringResources.EventCreateOk, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Removes an event by id with a DELETE request. DeleteEventCallback only logs the outcome.
	 */
	final void deleteEvent(Context context, Session session, String eventId) {
		Request request = new Request(session, eventId, null, HttpMethod.DELETE, new DeleteEventCallback(this));
		request.executeAsync();

	}

	/**
	 * Returns the _id values of rows whose checked column is 1, joined with commas, so ids 11 and
	 * 42 give 11,42. Returns null when FacebookDB gives no instance or no row matches.
	 */
	private String getSelectedFriendIds() {
		String friends = null;
		FacebookDB facebook = FacebookDB.getInstance(getActivity());
		StringBuilder sb = new StringBuilder();
		if (facebook != null) {
			Cursor cursor = null;
			String selection = String.format("%s=1", "checked");
			try {
				cursor = facebook.queryFriends(new String[]{"_id"}, selection, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					do {
						sb.append(cursor.getString(0)).append(",");
					} while (cursor.moveToNext());

					// Drops the comma added after the last id.
					if (sb.length() > 0) {
						friends = sb.substring(0, sb.length()-1);
					}
				}
			} finally {
				// The cursor and the database are both closed even if the query throws.
				if (cursor != null) cursor.close();
				facebook.close();
			}
		}
		return friends;
	}

}
