/*
 * Drives the Home screen after sign-in. The header shows the signed-in player's stats, the
 * power-moves help closes and remembers that, and each menu button starts its own screen. A
 * sign-in more than a day after the last one adds the daily bonus and applies a due exhibition
 * result, while a recent one adds nothing and shows a pending invitation that leads to
 * InvitationActivity. An ad-free player's back button asks before leaving. The last test sends a
 * UserExhibitionData through an intent parcel.
 */
package com.talvezo.tennismasters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talvezo.tennismasters.data.UserExhibitionData;
import com.talvezo.tennismasters.util.AppConsts;
import com.talvezo.tennismasters.util.Utility;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class HomeTest extends AppTestSupport {

	@Test
	public void headerStatsPowerMovesHelpAndMenuButtons() {
		otherPlayer("Cora", "cora@example.com", 2);
		Activity home = open(signIn("cora@example.com"));

		assertEquals("Cora", text(home, R.id.nameText));
		assertEquals("10/10", text(home, R.id.energyText));
		assertEquals("5/5", text(home, R.id.staminaText));
		assertEquals("2", text(home, R.id.levelText));
		assertEquals("3", text(home, R.id.agilityText));
		// Only the digits are compared, so the currency sign and digit grouping do not matter.
		assertEquals("10000", text(home, R.id.cashText).replaceAll("\\D", ""));

		// The help shows on the first Home; its button2 closes it and stores "false" under
		// SP_ABOUT_POWER_MOVES, which the ad-free test presets to get a Home with no dialog.
		Dialog help = shown("POWER MOVES");
		help.findViewById(R.id.button2).performClick();
		assertFalse(help.isShowing());
		assertEquals("false", prefs().getString(AppConsts.SP_ABOUT_POWER_MOVES, ""));

		// Buttons and screens pair by index; hallOfFameButton opens OffersActivity.
		// getNextStartedActivity takes each start off the queue, so every click is checked against
		// its own screen.
		int[] buttons = { R.id.trainingButton, R.id.gearsButton, R.id.vsModeButton, R.id.exhibitionButton,
				R.id.restButton, R.id.activitiesButton, R.id.hallOfFameButton, R.id.matchListButton,
				R.id.invitationButton, R.id.leaderBoardButton, R.id.optionsButton, R.id.statsBtn, R.id.getBuddyBtn };
		Class<?>[] screens = { TrainingActivity.class, GearsActivity.class, VsModeActivity.class,
				ExhibitionActivity.class, RestActivity.class, ActivitiesActivity.class, OffersActivity.class,
				MatchListActivity.class, InvitationActivity.class, LeaderBoardActivity.class, OptionsActivity.class,
				StatsActivity.class, GetBuddyActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			home.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void dailyBonusAndExhibitionResultAreApplied() {
		int id = otherPlayer("Dan", "dan@example.com", 1);
		// An entry sent to the server as a due result: notify date a minute back, result one past
		// EXHIBITION_RESULT_FINAL, which the dialog reports as the Spring Open-Singles
		// championship.
		UserExhibitionData entry = new UserExhibitionData();
		entry.setPlayerId(id);
		entry.setExhibitionId(1); // Spring Open, singles
		entry.setEnergyToUpdate(2);
		entry.setStaminaToUpdate(1);
		entry.setExpToUpdate(50);
		entry.setCashToUpdate(2000);
		entry.setResult(AppConsts.EXHIBITION_RESULT_FINAL + 1);
		entry.setNotifyDate(new Date(System.currentTimeMillis() - 60000));
		entry.setPlayerCash(9500);
		server.call("enterPlayerExhibition", params("userExhibit", new Gson().toJson(entry)));
		JsonObject p = serverPlayer("dan@example.com");
		p.addProperty("Energy", 9); // 9 + 2 is capped at 10
		server.call("updateUser", params("user", p.toString()));

		Intent i = signIn("dan@example.com");
		// Written after SignIn and before Home opens, so Home sees a last sign-in 25 hours back,
		// in hoursAgo's dd-MM-yyyy HH:mm:ss form.
		prefs().edit().putString(AppConsts.SP_LAST_SIGNIN, hoursAgo(25)).commit();
		Activity home = open(i);
		// Waits for the header to move off the 9500 the entry left, then checks the final sum.
		waitFor("the update in the header", () -> !text(home, R.id.cashText).replaceAll("\\D", "").equals("9500"));
		// 9500 cash plus 2000 winnings plus the 1000 daily bonus gives 12500.
		assertEquals("12500", text(home, R.id.cashText).replaceAll("\\D", ""));

		assertContains(texts(shown("Daily Bonus").getWindow().getDecorView()), "enjoy the daily $1,000 bonus");
		assertContains(texts(shown("Exhibition Results").getWindow().getDecorView()),
				"You are the new Spring Open-Singles Champion");
		p = serverPlayer("dan@example.com");
		assertEquals(12500, p.get("Cash").getAsInt());
		assertEquals(10, p.get("Energy").getAsInt());
		assertEquals(4 + 1, p.get("Stamina").getAsInt());
		// otherPlayer starts SubLevel at 0, so it equals the entry's 50 experience.
		assertEquals(50, p.get("SubLevel").getAsInt());
		assertEquals(12500, pref(AppConsts.SP_CASH));
	}

	@Test
	public void sameDaySignInHasNoBonusAndPendingInviteIsNotified() {
		otherPlayer("Eve", "eve@example.com", 1);
		int finn = otherPlayer("Finn", "finn@example.com", 1);
		// Finn's invitation to Eve is on the server before Eve signs in.
		server.call("invitationToBuddy", params("user", "{\"UserId\":" + finn + ",\"email\":\"eve@example.com\"}"));

		Intent i = signIn("eve@example.com");
		// Only an hour back, so no daily bonus is due.
		prefs().edit().putString(AppConsts.SP_LAST_SIGNIN, hoursAgo(1)).commit();
		Activity home = open(i);
		AlertDialog invite = (AlertDialog) waitForDialog("You have a new invite!");
		// Every dialog shown is checked, not just the latest one.
		for (Dialog d : ShadowDialog.getShownDialogs())
			assertFalse(texts(d.getWindow().getDecorView()).contains("Daily Bonus"));
		assertEquals(10000, pref(AppConsts.SP_CASH));

		invite.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(InvitationActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backButtonAsksToExitWhenAdFree() {
		otherPlayer("Gil", "gil@example.com", 1);
		Intent i = signIn("gil@example.com");
		// The ad-free flag makes Home set AppConsts.ref_isAdfree, and the power-moves flag keeps
		// the help away, so no dialog shows at all.
		prefs().edit().putString(AppConsts.SP_OFFER_ADFREE, "true").putString(AppConsts.SP_ABOUT_POWER_MOVES, "false").commit();
		Activity home = open(i);
		assertTrue(AppConsts.ref_isAdfree);
		assertTrue(ShadowDialog.getShownDialogs().isEmpty());

		home.findViewById(R.id.backButton).performClick();
		AlertDialog exit = (AlertDialog) waitForDialog("Are you sure you want to end the tennis experience?");
		// Nothing finishes until the exit is confirmed.
		assertFalse(home.isFinishing());
		exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(home.isFinishing());
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The shown dialog whose texts contain the given text. */
	private static Dialog shown(String text) {
		// Dismissed dialogs stay in the shown list, so isShowing filters them out.
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing() && texts(d.getWindow().getDecorView()).contains(text))
				return d;
		throw new AssertionError("no dialog shows " + text);
	}

	private static String hoursAgo(int hours) {
		// The L literal makes hours * 3600000 a long before it is subtracted.
		return new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date(System.currentTimeMillis() - hours * 3600000L));
	}

	@Test
	public void anExhibitionResultComesBackWholeThroughAParcel() {
		UserExhibitionData sent = new UserExhibitionData();
		sent.setExhibitionName("Spring Open");
		sent.setResult(AppConsts.EXHIBITION_RESULT_SEMI);
		sent.setCashToUpdate(3000);
		sent.setPlayerCash(9500);
		sent.setNotifyDate(Utility.getCurrentDate());
		UserExhibitionData back = throughIntent(sent);
		assertEquals("Spring Open", back.getExhibitionName());
		assertEquals(AppConsts.EXHIBITION_RESULT_SEMI, back.getResult());
		assertEquals(3000, back.getCashToUpdate());
		assertEquals(9500, back.getPlayerCash());
		// The date is compared with equals, so its exact time has to come back.
		assertEquals(sent.getNotifyDate(), back.getNotifyDate());
	}
}
