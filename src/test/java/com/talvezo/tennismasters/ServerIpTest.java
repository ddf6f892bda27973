/*
 * Checks the server-address screen from typing to Home. The test types a local address with the
 * test server's port and a registered email, then presses Start. It follows the started sign-in
 * screen until that screen starts Home, and checks that Home shows the registered player's name.
 */
package com.talvezo.tennismasters;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.talvezo.tennismasters.util.AppConsts;

import org.junit.Test;

public class ServerIpTest extends AppTestSupport {

	@Test
	public void typedAddressAndEmailSignInToHome() {
		otherPlayer("Ann", "ann@example.com", 1);
		// The stored URL is cleared so the server can only be reached through the address typed
		// into the field.
		AppConsts.WEBSERVICE_URL = "";

		Activity serverIp = open(ServerIp.class);
		((EditText) serverIp.findViewById(R.id.serveripTxt)).setText("127.0.0.1:" + server.getPort());
		((EditText) serverIp.findViewById(R.id.emailTxt)).setText("ann@example.com");
		serverIp.findViewById(R.id.startBtn).performClick();

		// Start only opens SignIn; Home comes later from SignIn, hence waitForStart.
		Activity signIn = open(shadowOf(serverIp).getNextStartedActivity());
		Activity home = open(waitForStart(signIn));
		assertEquals(HomeActivity.class, home.getClass());
		assertEquals("Ann", ((TextView) home.findViewById(R.id.nameText)).getText().toString());
	}
}
