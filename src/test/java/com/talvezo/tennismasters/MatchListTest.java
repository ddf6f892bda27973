/*
 * Checks the match history screens and the parceling of VsModeData. The first test plays one
 * singles match from vs mode, then records a lost match by posting the player with match fields to
 * updateUser. It expects the challenger's list to show both results and the opponent's list to
 * show them reversed. The second test sends a VsModeData through an intent and compares every
 * field it set.
 */
package com.talvezo.tennismasters;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.google.gson.JsonObject;
import com.talvezo.tennismasters.data.VsModeData;
import com.talvezo.tennismasters.util.AppConsts;
import com.talvezo.tennismasters.util.Utility;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MatchListTest extends AppTestSupport {

	@Test
	public void aVsModeMatchIsListedForTheChallengerAndTheChallenged() {
		Activity home = newPlayer("Ann", "ann@example.com");
		int bea = otherPlayer("Bea", "bea@example.com", 1);
		// Ann's agility is raised to 30 before the match, and this match is expected to be listed
		// as won.
		prefs().edit().putString(AppConsts.SP_AGILITY, "30").commit();
		home.findViewById(R.id.vsModeButton).performClick();
		VsModeActivity vsMode = (VsModeActivity) open(waitForStart(home));
		waitFor("the opponents", () -> vsMode.singlesBtn != null);
		vsMode.singlesBtn[0].performClick();
		Dialog result = ShadowDialog.getLatestDialog();
		// The result dialog's close button becomes visible once the match has played out.
		waitFor("the match result", () -> result.findViewById(R.id.closeBtn).getVisibility() == View.VISIBLE);
		// and a lost one, recorded as the client sends it
		JsonObject ann = serverPlayer("ann@example.com");
		// Adding OpponentId, MatchType and MatchResult to the player sent to updateUser records a
		// match.
		ann.addProperty("OpponentId", bea);
		ann.addProperty("MatchType", AppConsts.MATCH_TYPE_SINGLES);
		ann.addProperty("MatchResult", AppConsts.MATCH_RESULT_LOST);
		server.call("updateUser", params("user", ann.toString()));

		Activity challengedTo = open(ChallengedToActivity.class);
		waitFor("Ann's matches", () -> screenText(challengedTo).contains("You played with Bea and won on "));
		assertContains(screenText(challengedTo), "You played with Bea and lost on ");

		signIn("bea@example.com");
		Activity challengedBy = open(ChallengedByActivity.class);
		waitFor("Bea's matches", () -> screenText(challengedBy).contains("You were challenged by Ann on "));
		// From Bea's side the results read in reverse: Ann's win is Bea's loss, and the other way
		// round.
		assertContains(screenText(challengedBy), "and You lost the match.");
		assertContains(screenText(challengedBy), "and You won the match.");
	}

	@Test
	public void aMatchComesBackWholeThroughAParcel() {
		VsModeData sent = new VsModeData();
		sent.setOpponentName("Bea");
		sent.setOpponentId(7);
		sent.setResult(AppConsts.MATCH_RESULT_WON);
		sent.setMatchDate(Utility.getCurrentDate());
		// Every field set above must come back equal after the trip.
		VsModeData back = throughIntent(sent);
		assertEquals("Bea", back.getOpponentName());
		assertEquals(7, back.getOpponentId());
		assertEquals(AppConsts.MATCH_RESULT_WON, back.getResult());
		assertEquals(sent.getMatchDate(), back.getMatchDate());
	}
}
