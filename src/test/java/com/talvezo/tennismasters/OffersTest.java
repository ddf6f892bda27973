/*
 * Tests the offers screen reached from Home's hall-of-fame button, where each offer costs respect
 * points (Seeds). Every test first sets respect on the server and signs in again, so the
 * preferences pick it up. It then clicks an offer under its title and waits for the "Offer
 * availed." toast. The checks cover cash, gear, power runs, a name change and ad-free mode, both
 * in preferences and on the server, and the case where respect falls short.
 */
package com.talvezo.tennismasters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talvezo.tennismasters.data.UserData;
import com.talvezo.tennismasters.util.AppConsts;
import com.talvezo.tennismasters.util.Utility;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class OffersTest extends AppTestSupport {

	@Test
	public void bigMoneyAddsCashAndSpendsRespectOnServerToo() {
		newPlayer("Mia", "mia@example.com");
		Activity offers = offers(withRespect("mia@example.com", 30));
		int cash = pref(AppConsts.SP_CASH);
		String grid = screenText(offers);
		// Each grid cell reads title, then cost, then reward, one per line.
		assertContains(grid, "Big Money\n20 RP\n$15,000 Cash");
		assertContains(grid, "Moves Bundle\n25 RP");

		avail(offers, "Big Money");
		assertEquals(cash + 15000, pref(AppConsts.SP_CASH));
		// 30 respect minus 20 for Big Money leaves 10, on screen, in preferences and on the
		// server.
		assertEquals(10, pref(AppConsts.SP_SEEDS));
		assertEquals("10", ((TextView) offers.findViewById(R.id.seedsText)).getText().toString());
		JsonObject p = serverPlayer("mia@example.com");
		assertEquals(cash + 15000, p.get("Cash").getAsInt());
		assertEquals(10, p.get("Seeds").getAsInt());
	}

	@Test
	public void changeNameGoldenBallAndAdFreeTakeTheirOwnWays() {
		newPlayer("Mia", "mia@example.com");
		// 160 respect pays for all three: the name change costs 50 (to 110), Golden Ball 60 (to
		// 50) and ad-free 50 (to 0).
		Activity offers = offers(withRespect("mia@example.com", 160));

		click(offers, "Change Name");
		Dialog nameDialog = waitForDialog("New Name");
		nameDialog.findViewById(R.id.okButton).performClick();
		// An empty name is refused before any confirmation is shown.
		assertEquals("Please enter: New Name", ShadowToast.getTextOfLatestToast());
		((EditText) nameDialog.findViewById(R.id.pwdTextBox)).setText("Maya");
		nameDialog.findViewById(R.id.okButton).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertContains(dialogText(), "Are you sure you want to change your name to Maya?");
		// Only after the positive button is respect spent and the name changed on the server.
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		availed();
		assertFalse(nameDialog.isShowing());
		assertEquals("Maya", ((TextView) offers.findViewById(R.id.nameText)).getText().toString());
		assertEquals("Maya", serverPlayer("mia@example.com").get("UserName").getAsString());
		assertEquals(110, pref(AppConsts.SP_SEEDS));

		int gearValue = pref(AppConsts.SP_GEAR_VALUE);
		avail(offers, "Golden Ball");
		assertEquals(gearValue + 100, pref(AppConsts.SP_GEAR_VALUE));
		String gears = server.call("getUserGears", params("userId", prefs().getString(AppConsts.SP_USER_ID, "")));
		// Golden Ball adds gear 999 to the server and 100 to the local gear value.
		assertContains(gears, "\"GearId\":999");
		assertEquals(50, serverPlayer("mia@example.com").get("Seeds").getAsInt());

		// The static ad-free flag stays false until the next sign-in reads the stored offer.
		assertFalse(AppConsts.ref_isAdfree);
		avail(offers, "Ad-Free Mania");
		assertEquals("true", prefs().getString(AppConsts.SP_OFFER_ADFREE, ""));
		assertEquals(0, serverPlayer("mia@example.com").get("Seeds").getAsInt());
		Activity home = open(signIn("mia@example.com"));
		assertTrue(AppConsts.ref_isAdfree);
		// After that sign-in, Home hides the ad frame.
		assertEquals(View.INVISIBLE, home.findViewById(R.id.adFrame).getVisibility());
	}

	@Test
	public void tooLittleRespectOpensThePurchaseScreenExactlyEnoughAvails() {
		newPlayer("Mia", "mia@example.com");
		Activity offers = offers(withRespect("mia@example.com", 10));
		int cash = pref(AppConsts.SP_CASH);

		// 10 respect is below Big Money's 20, so the purchase screen opens and no cash or respect
		// changes.
		click(offers, "Big Money");
		assertEquals(InappPurchaseActivity.class.getName(), waitForStart(offers).getComponent().getClassName());
		assertEquals(cash, pref(AppConsts.SP_CASH));
		assertEquals(10, serverPlayer("mia@example.com").get("Seeds").getAsInt());

		int runs = pref(AppConsts.SP_POWER_RUNS);
		// Power Runs costs exactly the 10 respect held, leaving 0 and adding 5 runs.
		avail(offers, "Power Runs");
		assertEquals(runs + 5, pref(AppConsts.SP_POWER_RUNS));
		JsonObject p = serverPlayer("mia@example.com");
		assertEquals(runs + 5, p.get("PowerRuns").getAsInt());
		assertEquals(0, p.get("Seeds").getAsInt());
	}

	/** Gives the player respect on the server, as the client sends a player, and signs in again. */
	private Activity withRespect(String email, int seeds) {
		// Filling UserData from the current preferences keeps every other field as stored, so
		// updateUser changes only the seeds.
		UserData u = new UserData();
		Utility.sharedPreferencesToUser(RuntimeEnvironment.getApplication(), u);
		u.setSeeds(seeds);
		server.call("updateUser", params("user", new Gson().toJson(u)));
		// Signing in again loads the new respect into preferences.
		return open(signIn(email));
	}

	private Activity offers(Activity home) {
		home.findViewById(R.id.hallOfFameButton).performClick();
		Activity offers = open(waitForStart(home));
		// The test waits until "Moves Bundle" appears, taken as the sign that the grid has been
		// filled.
		waitFor("the offers grid", () -> screenText(offers).contains("Moves Bundle"));
		return offers;
	}

	private void avail(Activity offers, String name) {
		click(offers, name);
		availed();
	}

	private static void availed() {
		waitFor("Offer availed.", () -> "Offer availed.".equals(ShadowToast.getTextOfLatestToast()));
		// Clearing the toast stops the next wait from matching the previous "Offer availed.".
		ShadowToast.reset();
	}

	/** Clicks the offer's button, under its title in the grid. */
	private static void click(Activity offers, String name) {
		// A missing title fails the test with the offer's name.
		assertTrue("no offer " + name, click(offers.getWindow().getDecorView(), name));
	}

	private static boolean click(View v, String name) {
		// A depth-first search matches the title TextView inside a FrameLayout, then clicks that
		// frame's first child, the button; the first match ends the search.
		if (v instanceof TextView && v.getParent() instanceof FrameLayout && name.equals(((TextView) v).getText().toString()))
			return ((ViewGroup) v.getParent()).getChildAt(0).performClick();
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				if (click(((ViewGroup) v).getChildAt(i), name))
					return true;
		return false;
	}
}
