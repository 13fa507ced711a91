/*
 * Shows the email and password sign-in form. A click on the accept button checks the email format
 * and requires a non-empty password, showing a toast and stopping at the first failure. Otherwise
 * it opens a loading dialog and sends a login request, and its SignInCallback later hands the
 * response to the UI thread. The listener given to newInstance survives configuration changes
 * through setRetainInstance and is cleared in onDestroy.
 */
package com.MelviRex.PicketLib.login;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.MelviRex.PicketLib.LayoutResources;
import com.MelviRex.PicketLib.StringResources;
import com.MelviRex.PicketLib.ViewResourceIds;
import com.MelviRex.PicketLib.dialogs.LoadingDialog;
import com.MelviRex.PicketLib.login2.PicketApi;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SignInFragment extends Fragment implements
		OnClickListener {

	private EditText passwordField;
	private EditText emailField;
	/**
	 * Set by newInstance and nulled in onDestroy; a fragment made through the no-argument
	 * constructor has no listener.
	 */
	LoginFinishedListener listener;

	public static SignInFragment newInstance(LoginFinishedListener listener){
		SignInFragment fragment = new SignInFragment();
		fragment.listener = listener;
		fragment.setRetainInstance(true);
		return fragment;
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		final View view = inflater
				.inflate(LayoutResources.comment_sign_in, container, false);

		Button postButton = (Button) view.findViewById(ViewResourceIds.btnAccept);
		postButton.setText(StringResources.signIn);
		postButton.setOnClickListener(this);

		passwordField = (EditText) view.findViewById(ViewResourceIds.etPassword);
		emailField = (EditText) view.findViewById(ViewResourceIds.etEmail);

		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		listener = null;
	}

	/**
	 * The dialog is shown before the request so it covers the wait, and SignInCallback carries it
	 * so the response path can close it. The same creatingAccount text appears here as during
	 * account creation.
	 */
	protected void signIn(String username, String password) {
		LoadingDialog progressDialog = LoadingDialog.newInstance(StringResources.creatingAccount);
		progressDialog.show(getActivity());
		SignInCallback callback = new SignInCallback(this,
				progressDialog, username, password);
		new PicketApi(getActivity()).loginPicket(username, password, callback
				);

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == ViewResourceIds.btnAccept) {

			String email = emailField.getText().toString();
			// Same email rule as CreateAccountFragment, in either case.
			Pattern pattern = Pattern.compile("^[a-z0-9!#$%&'*+/=?^_`{|}~-]+(?:\\.[a-z0-9!#$%&'*+/=?^_`{|}~-]+)*@(?:[a-z0-9](?:[a-z0-9-]*[a-z0-9])?\\.)+[a-z0-9](?:[a-z0-9-]*[a-z0-9])?$", Pattern.CASE_INSENSITIVE);
			Matcher matcher = pattern.matcher(email);
			if (!matcher.matches()) {
				Toast.makeText(getActivity(),
						StringResources.errorInvalidEmail,
						Toast.LENGTH_SHORT).show();
			} else {
				String password = passwordField.getText().toString();
				// Only length zero is rejected, so a password of just spaces passes and is sent.
				if (password.length() == 0) {
					Toast.makeText(getActivity(),
							StringResources.errorInvalidPassword,
							Toast.LENGTH_SHORT).show();
				} else {
					// The validated email is what signIn and loginPicket receive as the username.
					signIn(email, password);
				}
			}
		}
	}

}
