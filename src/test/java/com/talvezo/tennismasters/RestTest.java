/*
 * Tests the rest screen. A full rest for 500 cash fills energy and stamina, and a half rest for
 * 300 raises each to half without lowering either. Rest is refused when the player is already
 * rested or short of cash. tiredPlayer registers a player with the chosen energy and 1 stamina and
 * signs in, so each test starts from known server values.
 */
package com.talvezo.tennismasters;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RestTest extends AppTestSupport {

	@Test
	public void fullRestFillsEnergyAndStaminaFor500() {
		Activity home = tiredPlayer("rita@example.com", 2);

		home.findViewById(R.id.restButton).performClick();
		Activity rest = open(waitForStart(home));
		rest.findViewById(R.id.restButton1).performClick();
		waitFor("the rest", () -> "Your energy and stamina are 100% full now.".equals(ShadowToast.getTextOfLatestToast()));
		// Preferences are read by their literal keys.
		assertEquals(10, pref("energy"));
		assertEquals(5, pref("stamina"));
		// 10000 - 500 = 9500.
		assertEquals(9500, pref("cash"));
		assertEquals("10/10", ((TextView) rest.findViewById(R.id.energyText)).getText().toString());
		assertEquals("5/5", ((TextView) rest.findViewById(R.id.staminaText)).getText().toString());
		JsonObject p = serverPlayer("rita@example.com");
		assertEquals(10, p.get("Energy").getAsInt());
		assertEquals(5, p.get("Stamina").getAsInt());
		assertEquals(9500, p.get("Cash").getAsInt());
	}

	@Test
	public void halfRestSetsEnergyAndStaminaToHalfFor300() {
		tiredPlayer("rita@example.com", 2);

		Activity rest = open(RestActivity.class);
		rest.findViewById(R.id.restButton2).performClick();
		waitFor("the rest", () -> "Your energy and stamina are 50% full now.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(5, pref("energy"));
		// Half of 5 stamina is expected as 2, and half of 10 energy as 5; cash is 10000 - 300 =
		// 9700.
		assertEquals(2, pref("stamina"));
		assertEquals(9700, pref("cash"));
		JsonObject p = serverPlayer("rita@example.com");
		assertEquals(5, p.get("Energy").getAsInt());
		assertEquals(2, p.get("Stamina").getAsInt());
		assertEquals(9700, p.get("Cash").getAsInt());
	}

	@Test
	public void halfRestKeepsEnergyAlreadyAboveHalf() {
		tiredPlayer("rita@example.com", 9);

		Activity rest = open(RestActivity.class);
		rest.findViewById(R.id.restButton2).performClick();
		waitFor("the rest", () -> "Your energy and stamina are 50% full now.".equals(ShadowToast.getTextOfLatestToast()));
		// Energy 9 is already above half and stays, while stamina 1 rises to 2; the full 300 is
		// still charged.
		assertEquals(9, pref("energy"));
		assertEquals(2, pref("stamina"));
		assertEquals(9700, pref("cash"));
		JsonObject p = serverPlayer("rita@example.com");
		assertEquals(9, p.get("Energy").getAsInt());
		assertEquals(2, p.get("Stamina").getAsInt());
	}

	@Test
	public void restRefusedWhenAlreadyRestedOrShortOfCash() {
		newPlayer("Rita", "rita@example.com");
		Activity rest = open(RestActivity.class);

		rest.findViewById(R.id.restButton1).performClick();
		// A new player is at full energy and stamina, so both rests are refused.
		assertEquals("You already have 100% energy and stamina", ShadowToast.getTextOfLatestToast());
		rest.findViewById(R.id.restButton2).performClick();
		assertEquals("You already have 50% energy and stamina", ShadowToast.getTextOfLatestToast());

		// Only the local preferences change: 400 is below 500, and 250 below 300.
		prefs().edit().putString("energy", "2").putString("stamina", "1").putString("cash", "400").commit();
		rest.findViewById(R.id.restButton1).performClick();
		assertEquals("Sorry, You do not have enough Cash", ShadowToast.getTextOfLatestToast());
		// Clearing the toast makes the next assertion read the new toast, not the identical
		// earlier text.
		ShadowToast.reset();
		prefs().edit().putString("cash", "250").commit();
		rest.findViewById(R.id.restButton2).performClick();
		assertEquals("Sorry, You do not have enough Cash", ShadowToast.getTextOfLatestToast());
		idle();
		// The refused rests sent nothing, so the server still holds energy 10 and cash 10000.
		JsonObject p = serverPlayer("rita@example.com");
		assertEquals(10, p.get("Energy").getAsInt());
		assertEquals(10000, p.get("Cash").getAsInt());
	}

	/** A known player with the given energy of 10 and 1 of 5 stamina signs in; returns Home. */
	private Activity tiredPlayer(String email, int energy) {
		// A full player record with energy set to the argument, stamina 1 of 5 and 10000 cash.
		String user = "{\"UserName\":\"Rita\",\"email\":\"" + email + "\",\"Sex\":\"f\",\"Age\":22,"
				+ "\"Energy\":" + energy + ",\"TotalEnergy\":10,\"Stamina\":1,\"TotalStamina\":5,\"Agility\":3,\"Strength\":3,"
				+ "\"Level\":1,\"SubLevel\":0,\"Cash\":10000,\"PowerServes\":1,\"PowerShots\":1,\"PowerRuns\":1}";
		server.call("registerUser", params("user", user));
		return open(signIn(email));
	}
}
