/*
 * Shows a wall post for editing and posts it to the user's feed. newInstance packs params, title
 * and ga_action into the fragment arguments, and onCreateView fills the views from them. Accept
 * copies the typed message back into params and starts a login that asks for publish permission.
 * Once logged in, onLoggedIn calls publishComment, which POSTs params asynchronously, and
 * PublishFeedCallback reports success through onPublished. Cancel sends an analytics event and
 * dismisses. Every lifecycle call is forwarded to the session helper.
 */
package com.MelviRex.PicketLib.Facebook;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.MelviRex.PicketLib.LayoutResources;
import com.MelviRex.PicketLib.StringResources;
import com.MelviRex.PicketLib.StyleResources;
import com.MelviRex.PicketLib.ViewResourceIds;
import com.MelviRex.PicketLib.Utils.ModelUtils;
import com.MelviRex.PicketLib.login.FacebookLoginHelper;
import com.MelviRex.PicketLib.login.LoginListener;
import com.MelviRex.PicketLib.login.SessionStatusManager;
import com.MelviRex.log.AppLog;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Session;
import com.facebook.UiLifecycleHelper;
import com.google.analytics.tracking.android.EasyTracker;

/**
 * Dialog that shows a wall post (name, caption, description, picture and an editable message) and
 * publishes it on the user's feed. Publishing signs in with publish permission first when the
 * session lacks it; PublishFeedCallback handles the result.
 */
public class PublishFeedDialog extends DialogFragment implements View.OnClickListener, LoginListener {

	private static final String LOG_TAG = "PublishFeedDialog";
	private UiLifecycleHelper sessionHelper;
	private EditText messageField;
	/**
	 * This is the same manager given to the UiLifecycleHelper and to every login started here.
	 */
	SessionStatusManager statusCallback;

	/**
	 * params holds the feed fields name, caption, description, link, picture and optionally
	 * message; title heads the dialog; gaAction is the analytics action of the dialog.
	 */
	public static PublishFeedDialog newInstance(Bundle params, String title, String gaAction) {
		PublishFeedDialog dialog = new PublishFeedDialog();
		Bundle arguments = new Bundle();
		// The arguments Bundle is saved with the fragment, so params, title and ga_action survive
		// a recreation.
		arguments.putBundle("params", params);
		arguments.putString("title", title);
		arguments.putString("ga_action", gaAction);
		dialog.setArguments(arguments);
		return dialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_TITLE, StyleResources.DialogNoTitle);
		statusCallback = new SessionStatusManager(LOG_TAG);
		// The helper attaches statusCallback to the session while resumed, so permission changes
		// reach the FacebookLoginHelper.
		sessionHelper = new UiLifecycleHelper(getActivity(), statusCallback);
		sessionHelper.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(LayoutResources.act_wall_post, container, false);
		// getBundle returns the Bundle stored in the arguments, not a copy. The message written
		// back in onClick is therefore what publishComment sends.
		Bundle params = getArguments().getBundle("params");

		TextView title = (TextView) view.findViewById(ViewResourceIds.tvDialogTitle);
		title.setText(getArguments().getString("title"));
		((TextView) view.findViewById(ViewResourceIds.tvName)).setText(params.getString("name"));
		((TextView) view.findViewById(ViewResourceIds.tvCaption)).setText(params.getString("caption"));
		((TextView) view.findViewById(ViewResourceIds.tvDescription)).setText(params.getString("description"));
		messageField = (EditText) view.findViewById(ViewResourceIds.editText);
		// A missing message leaves the field empty.
		messageField.setText(params.getString("message"));

		String picture = params.getString("picture");
		// Without a picture, the poster view keeps whatever the layout gives it.
		if (picture != null) {
			ImageView pictureView = (ImageView) view.findViewById(ViewResourceIds.ivPoster);
			// The picture is cached under the hash of its URL.
			ModelUtils.createPosterLoader(getActivity(), new Handler())
					.displayImage(String.valueOf(picture.hashCode()), picture, pictureView);
		}

		Button publishButton = (Button) view.findViewById(ViewResourceIds.btnAccept);
		publishButton.setText(StringResources.Post);
		publishButton.setOnClickListener(this);
		view.findViewById(ViewResourceIds.btnCancel).setOnClickListener(this);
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
	public void onDestroy() {
		super.onDestroy();
		sessionHelper.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The publish-permission request comes back here, and the session needs it to finish the
		// login.
		sessionHelper.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == ViewResourceIds.btnAccept) {
			// The text is stored before login so that the message still posts if the login passes
			// through another activity.
			getArguments().getBundle("params").putString("message", messageField.getText().toString());
			FacebookLoginHelper facebookLogin = new FacebookLoginHelper(this, "PUBLICAR_EN_MURO");
			facebookLogin.setWritePermissions(FacebookLoginHelper.PUBLISH_PERMISSIONS);
			facebookLogin.login(statusCallback, this);
		} else if (id == ViewResourceIds.btnCancel) {
			// The event has category "Facebook", the action given to newInstance, the label
			// "Cancelar" and the value 0.
			EasyTracker.getTracker().sendEvent("Facebook", getArguments().getString("ga_action"), "Cancelar", 0L);
			dismiss();
		}
	}

	/**
	 * The session is open with publish permission.
	 */
	@Override
	public void onLoggedIn(Session session) {
		publishComment(session);
	}

	/**
	 * Posts the params to me/feed. Also called again by PublishFeedRetryCallback after a new login.
	 */
	void publishComment(Session session) {
		AppLog.debug(LOG_TAG, "publishComment() session=" + session);
		// getActivity() must not be null here, so the dialog has to be attached when this runs.
		Context context = getActivity().getApplicationContext();
		// Every entry in params is sent as a field of the POST.
		Request request = new Request(session, "me/feed", getArguments().getBundle("params"),
				HttpMethod.POST, new PublishFeedCallback(this, context, session));
		request.executeAsync();
	}

	/**
	 * The post is on the wall: the dialog closes.
	 */
	void onPublished() {
		dismiss();
	}
}
