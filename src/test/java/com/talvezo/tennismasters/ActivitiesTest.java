/*
 * Drives the Activities screen from Home against the in-process game server and checks both sides.
 * A paid activity lowers the cash stored in preferences and on the server, raises the server's
 * income and adds one row to the player's activities. A player short of cash gets a toast, and
 * nothing changes on the server. The last test sends an ActivityData through an intent parcel and
 * compares its fields.
 */
package com.talvezo.tennismasters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talvezo.tennismasters.data.ActivityData;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ActivitiesTest extends AppTestSupport {

	@Test
	public void performActivitySpendsCashAndEarnsIncome() {
		Activity home = newPlayer("Alma", "alma@example.com");
		// The id sign-up saved in preferences, used below to ask the server for this player's
		// activities.
		int id = pref("userid");

		home.findViewById(R.id.activitiesButton).performClick();
		ActivitiesActivity activities = (ActivitiesActivity) open(waitForStart(home));
		// The buttons fill in once the list arrives; requiring a first button as well as a
		// non-empty array keeps the click below off an empty slot.
		waitFor("the activities", () -> activities.performButtons.length > 0 && activities.performButtons[0] != null);
		String list = screenText(activities);
		assertContains(list, "SAFE: Aids Campaign\n");
		assertContains(list, "Income:\n$100\n");
		assertContains(list, "US Open Sponsor\n");
		assertFalse(list.contains("Court Bungalows"));

		// SAFE: Aids Campaign: activity 1, price 4000, income 100
		activities.performButtons[0].performClick();
		waitFor("the activity", () -> "Activity performed...".equals(ShadowToast.getTextOfLatestToast()));
		// Cash starts at 10000 (the server still holds that in the refusal test), so 10000 - 4000
		// = 6000.
		assertEquals(6000, pref("cash"));
		JsonObject p = serverPlayer("alma@example.com");
		assertEquals(6000, p.get("Cash").getAsInt());
		assertEquals(100, p.get("Income").getAsInt());
		// One row per activity done, with ActivityCount counting repeats; a single perform gives
		// one row with count 1.
		JsonArray done = JsonParser.parseString(server.call("getUserActivities", params("userId", "" + id))).getAsJsonArray();
		assertEquals(1, done.size());
		assertEquals(1, done.get(0).getAsJsonObject().get("ActivityId").getAsInt());
		assertEquals(1, done.get(0).getAsJsonObject().get("ActivityCount").getAsInt());
	}

	@Test
	public void activityRefusedWithoutEnoughCash() {
		newPlayer("Alma", "alma@example.com");
		int id = pref("userid");
		// Cash is kept as a string preference; 3999 is one below the price of 4000, so the client
		// refuses.
		prefs().edit().putString("cash", "3999").commit();
		ActivitiesActivity activities = (ActivitiesActivity) open(ActivitiesActivity.class);
		waitFor("the activities", () -> activities.performButtons.length > 0 && activities.performButtons[0] != null);

		activities.performButtons[0].performClick();
		// Asserted straight after the click with no wait, so the refusal toast has to come from
		// the click itself.
		assertEquals("Sorry, You do not have enough Cash", ShadowToast.getTextOfLatestToast());
		// Runs anything still queued, so a server call that slipped through would show up in the
		// checks below.
		idle();
		assertEquals("[]", server.call("getUserActivities", params("userId", "" + id)));
		// Only the preference was lowered; the server keeps the starting 10000.
		assertEquals(10000, serverPlayer("alma@example.com").get("Cash").getAsInt());
	}

	@Test
	public void anActivityComesBackWholeThroughAParcel() {
		ActivityData sent = new LocalDB().getActivity(2), back = throughIntent(sent);
		assertEquals(2, back.getActivityId());
		assertEquals(sent.getName(), back.getName());
		assertEquals(sent.getPrice(), back.getPrice());
		assertEquals(sent.getIncome(), back.getIncome());
	}
}
