/*
 * Shows the account creation form and validates it before starting a registration request. A click
 * on the accept button first checks the email format, then requires a non-empty password, then
 * requires the confirmation to match. Each failed check shows a toast and stops there. When all
 * checks pass, a loading dialog is shown and the request goes out with a CreateAccountCallback,
 * which later dismisses that dialog from the UI thread.
 */
package com.MelviRex.PicketLib.login;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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

public class CreateAccountFragment extends Fragment implements
		OnClickListener {

	private EditText passwordField;
	private EditText confirmPasswordField;
	private EditText nameField;
	private EditText emailField;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The shared accept button is relabelled for account creation, and the four fields are
		// stored for onClick to read when it is pressed.
		final View view = inflater.inflate(LayoutResources.comment_create_account,
				container, false);

		Button postButton = (Button) view.findViewById(ViewResourceIds.btnAccept);
		postButton.setText(StringResources.createAccount);
		postButton.setOnClickListener(this);

		nameField = (EditText) view.findViewById(ViewResourceIds.etName);
		passwordField = (EditText) view.findViewById(ViewResourceIds.etPassword);
		emailField = (EditText) view.findViewById(ViewResourceIds.etEmail);
		confirmPasswordField = (EditText) view.findViewById(ViewResourceIds.etConfirmPassword);
		return view;
	}

	protected void createAccount(String nombre, String email, String password,
			String retypePassword) {
		final FragmentActivity activity = getActivity();
		// contentEquals compares characters exactly, so "abc" and "abc " count as different and
		// stop here.
		if (!password.contentEquals(retypePassword)) {
			Toast.makeText(activity, StringResources.passwordsDontMatch,
					Toast.LENGTH_SHORT).show();

		} else {
			LoadingDialog progressDialog = LoadingDialog.newInstance(StringResources.creatingAccount);
			progressDialog.show(activity);
			CreateAccountCallback callback = new CreateAccountCallback(this,
					activity, progressDialog);
			// retypePassword is sent as the password; this branch only runs when it equals
			// password, so the value is the same.
			new PicketApi(activity).registerPicketUser(nombre, email,
					retypePassword, callback);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == ViewResourceIds.btnAccept) {

			String nombre = nameField.getText().toString();
			String email = emailField.getText().toString();
			Pattern pattern = Pattern.compile("^[a-z0-9!#$%&'*+/=?^_`{|}~-]+(?:\\.[a-z0-9!#$%&'*+/=?^_`{|}~-]+)*@(?:[a-z0-9](?:[a-z0-9-]*[a-z0-9])?\\.)+[a-z0-9](?:[a-z0-9-]*[a-z0-9])?$", Pattern.CASE_INSENSITIVE);
			Matcher matcher = pattern.matcher(email);

			if (!matcher.matches()) {
				Toast.makeText(getActivity(), StringResources.errorInvalidEmail,
						Toast.LENGTH_SHORT).show();
			} else {
				String password = passwordField.getText().toString();
				// Only length zero is rejected, so any non-empty password, even a single space,
				// goes on to the match check.
				if (password.length() == 0) {
					Toast.makeText(getActivity(), StringResources.errorInvalidPassword,
							Toast.LENGTH_SHORT).show();
				} else {
					String retypePassword = confirmPasswordField.getText()
							.toString();
					createAccount(nombre, email, password, retypePassword);
				}
			}
		}
	}

}
