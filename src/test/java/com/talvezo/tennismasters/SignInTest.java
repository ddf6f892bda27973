/*
 * Checks how SignIn picks the next screen by email. A known email leads to Home, with the player's
 * id and level saved in preferences. An unknown email leads to SignUp, carrying that email. A
 * player registered with a password must confirm it in a dialog: a wrong entry leaves everything
 * in place, and the right one finishes SignIn and starts Home.
 */
package com.talvezo.tennismasters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.talvezo.tennismasters.util.AppConsts;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SignInTest extends AppTestSupport {

	@Test
	public void knownEmailGoesHomeAndUnknownEmailToSignUp() {
		int id = otherPlayer("Ann", "ann@example.com", 3);

		Intent home = signIn("ann@example.com");
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		// The user id is kept in preferences as a string, so the returned int is compared through
		// String.valueOf.
		assertEquals(String.valueOf(id), prefs().getString(AppConsts.SP_USER_ID, ""));
		assertEquals(3, pref(AppConsts.SP_LEVEL));

		// The email is passed on as the "email" extra, so SignUp does not ask for it again.
		Intent signUp = signIn("new@example.com");
		assertEquals(SignUp.class.getName(), signUp.getComponent().getClassName());
		assertEquals("new@example.com", signUp.getStringExtra("email"));
	}

	@Test
	public void storedPasswordMustBeConfirmed() {
		// Ben is registered straight through the server with a password, so signing in by email
		// alone has to ask for it.
		server.call("registerUser", params("user",
				"{\"UserName\":\"Ben\",\"email\":\"ben@example.com\",\"Password\":\"secret\",\"Level\":1}"));
		Intent i = new Intent(RuntimeEnvironment.getApplication(), SignIn.class);
		i.putExtra("playerEmail", "ben@example.com");
		Activity signIn = open(i);

		Dialog d = waitForDialog("Confirm Password");
		((EditText) d.findViewById(R.id.pwdTextBox)).setText("wrong");
		d.findViewById(R.id.okButton).performClick();
		// A wrong password only shows a toast: the dialog stays up, SignIn keeps running and no
		// screen is started.
		assertEquals("Access denied. Please re-enter password.", ShadowToast.getTextOfLatestToast());
		assertTrue(d.isShowing());
		assertFalse(signIn.isFinishing());
		assertNull(shadowOf(signIn).getNextStartedActivity());

		((EditText) d.findViewById(R.id.pwdTextBox)).setText("secret");
		// The right password closes the dialog, finishes SignIn and starts Home, in that one
		// click.
		d.findViewById(R.id.okButton).performClick();
		assertFalse(d.isShowing());
		assertTrue(signIn.isFinishing());
		assertEquals(HomeActivity.class.getName(), shadowOf(signIn).getNextStartedActivity().getComponent().getClassName());
	}
}
