package com.MelviRex.PicketLib.login;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.MelviRex.PicketLib.StringResources;
import com.MelviRex.PicketLib.dialogs.LoadingDialog;
import com.MelviRex.PicketLib.login2.PicketApi;
import com.MelviRex.log.AppLog;
import com.facebook.Session;

/**
 * Runs the Facebook session login, sends the resulting access token to the server and reports to a
 * LoginFinishedListener.
 */
public class FacebookSignIn {

	/**
	 * Obtener el id de facebook y loguearse en el server. ya tiene el login methoD setteado
	 */
	
	public FacebookSignIn() {
	}

	/**
	 * Package-visible so FacebookServerCallback can call onFinished. Cleared once the server reply
	 * or an aborted start is handled.
	 */
	LoginFinishedListener listener;
	private Fragment fragment;

	/***
	 * @param fragment el fragment que se encarga de desplegar los
	 *        dialogos y recibir la data
	 * @param listener El callback que realizará al finalizar de loguearse
	 */
	public void start(Fragment fragment, LoginFinishedListener listener,
			SessionStatusManager statusManager) {
		this.fragment = fragment;
		this.listener = listener;

		// The "SIGN_IN_SERVER" tag only prefixes log lines.
		new FacebookLoginHelper(this.fragment, "SIGN_IN_SERVER").login(
				statusManager, new SignInLoginCallback(this));
	}

	final void loginWithFacebook(Session session) {
		FragmentActivity activity = fragment.getActivity();
		// A detached or finishing activity cannot host the dialog, so the flow stops here and the
		// listener is dropped.
		if (activity != null && !activity.isFinishing()) {
			LoadingDialog progressDialog = LoadingDialog.newInstance(StringResources.creatingAccount);
			progressDialog.show(activity);
			FacebookServerCallback callback = new FacebookServerCallback(this,
					activity, progressDialog);
			String accessToken = session.getAccessToken();
			new PicketApi(activity).loginFacebook(accessToken, callback);			
			

		} else {
			AppLog.warn("FacebookSignInServer",
					"loginWithFacebook() activity is null of finishing");
			clearListener();
		}
	}

	final void showMessage(Activity activity, int resId) {
		// Posts the toast through runOnUiThread, so callers on any thread can use it.
		activity.runOnUiThread(new ToastRunnable(this, activity, resId));
	}

	final void clearListener() {
		listener = null;
	}
}
