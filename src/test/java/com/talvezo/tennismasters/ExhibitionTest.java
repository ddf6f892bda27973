/*
 * Drives the Exhibition screen reached from Home. A successful entry takes its fee, energy and
 * stamina both in preferences and on the server, records the player on the exhibition and shows
 * "ALREADY ENTERED..." when the screen is opened again. Entries that need a higher level, more
 * energy or more cash are refused with a toast, and no exhibition gets a player. The last test
 * enters forty exhibitions before their shared deadline and reads one notification per entry after
 * it, each with a result from 1 up to but not including AppConsts.EXHIBITION_RESULT_ROUNDS.
 */
package com.talvezo.tennismasters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talvezo.tennismasters.util.AppConsts;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ExhibitionTest extends AppTestSupport {

	@Test
	public void enteringAnOpenExhibitionEnrolsThePlayer() {
		Activity home = newPlayer("Ann", "ann@example.com");
		home.findViewById(R.id.exhibitionButton).performClick();
		// The intent is kept so the same screen can be opened afresh at the end of the test.
		Intent screen = waitForStart(home);
		ExhibitionActivity exhibitions = (ExhibitionActivity) open(screen);
		// singlesBtn stays null until the exhibition list has arrived from the server.
		waitFor("the exhibitions", () -> exhibitions.singlesBtn != null);
		assertContains(screenText(exhibitions), "Spring Open");
		assertContains(screenText(exhibitions), "Masters Classic");

		// From 10000 cash and 10 energy, the first row's entry leaves 9500 and 8: a fee of 500 and
		// an energy cost of 2.
		exhibitions.singlesBtn[0].performClick();
		waitForDialog("successfully enrolled");
		assertEquals(9500, pref(AppConsts.SP_CASH));
		assertEquals(8, pref(AppConsts.SP_ENERGY));
		assertEquals(4, pref(AppConsts.SP_STAMINA));
		JsonObject ann = serverPlayer("ann@example.com");
		assertEquals(9500, ann.get("Cash").getAsInt());
		assertEquals(8, ann.get("Energy").getAsInt());
		assertEquals(4, ann.get("Stamina").getAsInt());
		// The first exhibition row now carries Ann's UserId as its PlayerId.
		assertEquals(ann.get("UserId").getAsInt(), exhibitionsOnServer(ann).get(0).getAsJsonObject().get("PlayerId").getAsInt());

		// A new activity built from the same intent has to load the entry back and mark the row.
		Activity again = open(screen);
		waitFor("the entered row", () -> screenText(again).contains("ALREADY ENTERED..."));
	}

	@Test
	public void tooLowALevelEnergyOrCashIsRefused() {
		Activity home = newPlayer("Ann", "ann@example.com");
		// Heavy Open needs 20 energy against the player's 10, and Rich Open a 20000 fee against
		// 10000 cash; both deadlines are a day ahead (86400000 ms), so only the requirement can
		// refuse them.
		server.addExhibition(json("{\"Name\":\"Heavy Open\",\"GamesType\":1,\"MinLevel\":1,\"Energy\":20,\"Stamina\":1,"
				+ "\"Fee\":100,\"Deadline\":" + (System.currentTimeMillis() + 86400000L) + "}"));
		server.addExhibition(json("{\"Name\":\"Rich Open\",\"GamesType\":1,\"MinLevel\":1,\"Energy\":1,\"Stamina\":1,"
				+ "\"Fee\":20000,\"Deadline\":" + (System.currentTimeMillis() + 86400000L) + "}"));
		home.findViewById(R.id.exhibitionButton).performClick();
		ExhibitionActivity exhibitions = (ExhibitionActivity) open(waitForStart(home));
		waitFor("the exhibitions", () -> exhibitions.singlesBtn != null);

		// Row 2 is a listed exhibition that needs level 5, and rows 3 and 4 are the two added
		// above, so added exhibitions come after the ones already listed.
		exhibitions.singlesBtn[2].performClick();
		assertContains(ShadowToast.getTextOfLatestToast(), "at least Level:5");
		waitForDialog("upgrade your level");
		exhibitions.singlesBtn[3].performClick();
		assertContains(ShadowToast.getTextOfLatestToast(), "at least Energy:20");
		exhibitions.singlesBtn[4].performClick();
		assertContains(ShadowToast.getTextOfLatestToast(), "at least Cash:20000");
		idle();
		// A PlayerId of 0 on every row means none of the three refused clicks reached the server.
		for (JsonElement e : exhibitionsOnServer(serverPlayer("ann@example.com")))
			assertEquals(0, e.getAsJsonObject().get("PlayerId").getAsInt());
		assertEquals(10000, pref(AppConsts.SP_CASH));
		assertEquals(10, pref(AppConsts.SP_ENERGY));
	}

	@Test
	public void anEarlyLossIsAlwaysARound() throws InterruptedException {
		Activity home = newPlayer("Ann", "ann@example.com");
		// entered before the last date, reported once it has passed (listing 40 rows takes seconds)
		long lastDate = System.currentTimeMillis() + 30000;
		// Forty singles exhibitions that share the same deadline, with win values of 1000 to 1003
		// by round reached.
		for (int i = 0; i < 40; i++)
			server.addExhibition(json("{\"GamesType\":1,\"MinLevel\":1,\"WinValue_Rounds\":1000,\"WinValue_Quarter\":1001,"
					+ "\"WinValue_Semi\":1002,\"WinValue_Final\":1003,\"Deadline\":" + lastDate + "}"));
		home.findViewById(R.id.exhibitionButton).performClick();
		ExhibitionActivity exhibitions = (ExhibitionActivity) open(waitForStart(home));
		waitFor("the exhibitions", () -> exhibitions.singlesBtn != null);
		// Rows 3 to 42 are the forty added exhibitions. Each dialog is dismissed so that the next
		// wait only passes once the new enrolment's own dialog is showing.
		for (int i = 3; i < 43; i++) {
			exhibitions.singlesBtn[i].performClick();
			waitForDialog("successfully enrolled").dismiss();
		}
		// Sleeps until 1 ms past the deadline; Math.max keeps the argument from going negative if
		// the deadline has already passed, since Thread.sleep rejects negative times.
		Thread.sleep(Math.max(0, lastDate + 1 - System.currentTimeMillis()));
		String userId = prefs().getString(AppConsts.SP_USER_ID, "");
		int results = 0;
		// The server returns null once no notification is left; each one it returns counts as one
		// result.
		for (String n; (n = server.call("getExhibitionNotification", params("userId", userId))) != null; results++) {
			int round = json(n).get("Result").getAsInt();
			assertTrue("result " + round, round >= 1 && round < AppConsts.EXHIBITION_RESULT_ROUNDS);
		}
		assertEquals(40, results);
	}

	/**
	 * getAllExhibitions for a user id gives every exhibition with the PlayerId entered by that
	 * user, or 0.
	 */
	private JsonArray exhibitionsOnServer(JsonObject player) {
		return JsonParser.parseString(server.call("getAllExhibitions", params("userId", player.get("UserId").getAsString()))).getAsJsonArray();
	}
}
