/*
 * Bridges FacebookLoginHelper to FacebookSignIn: once the Facebook session is opened, it is handed
 * to loginWithFacebook, which sends its token to the server.
 */
package com.MelviRex.PicketLib.login;

import com.facebook.Session;

class SignInLoginCallback implements LoginListener {
	final FacebookSignIn owner;

	SignInLoginCallback(FacebookSignIn facebookSignInServer) {
		owner = facebookSignInServer;
	}

	@Override
	public void onLoggedIn(Session session) {
		owner.loginWithFacebook(session);
	}

}
