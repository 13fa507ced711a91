package com.MelviRex.PicketLib.login;

import com.facebook.Session;

/**
 * Implemented by SignInLoginCallback, which passes the open session to FacebookSignIn.
 */
public interface LoginListener {
	/**
	 * El llamado de este callback se realiza cuando la sesión de facebook se ha devuelto satisfactoriamente.
	 * Indistintamente si es su exitó revalidando tokens, logeando la primera vez, creando la sesión, etc
	 * @param session La sesión de facebook opened
	 */
    public void onLoggedIn(Session session);
}
