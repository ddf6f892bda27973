/*
 * Checks VsModeActivity matches from button click to server record. Level and agility are raised
 * in preferences before the screen opens. The singles test picks a power serve in the row's
 * dialog, plays two matches, and checks the result dialog's numbers against the server, including
 * the stored match. The doubles test checks that a match is refused without a partner and played
 * with one. play clicks a match button and waits for the result dialog.
 */
package com.talvezo.tennismasters;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talvezo.tennismasters.util.AppConsts;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class VsModeTest extends AppTestSupport {

	@Test
	public void singlesWithPowerServeIsWonShownAndRecorded() {
		Activity home = newPlayer("Ann", "ann@example.com");
		int bea = otherPlayer("Bea", "bea@example.com", 1);
		// These values are set before VsMode opens; the expected win and the numbers below depend
		// on them.
		prefs().edit().putString(AppConsts.SP_LEVEL, "7").putString(AppConsts.SP_AGILITY, "30").commit();
		home.findViewById(R.id.vsModeButton).performClick();
		VsModeActivity vsMode = (VsModeActivity) open(waitForStart(home));
		waitFor("the opponents", () -> vsMode.singlesBtn != null);
		assertContains(screenText(vsMode), "Bea");

		// The first row of the central list; its fifth child opens the power-move dialog.
		ViewGroup row = (ViewGroup) ((ViewGroup) ((ViewGroup) vsMode.findViewById(R.id.linearCentralVsMode)).getChildAt(0)).getChildAt(0);
		row.getChildAt(4).performClick();
		Dialog moves = ShadowDialog.getLatestDialog();
		assertEquals(UsePowerMoveDialog.class, moves.getClass());
		// "x1" means the new player owns one power serve before choosing it.
		assertEquals("x1", ((TextView) moves.findViewById(R.id.powerServeCount)).getText().toString());
		moves.findViewById(R.id.powerServePic).performClick();
		moves.findViewById(R.id.okBtn).performClick();
		// The choice is confirmed and idled through before the match, so the match can use it.
		idle();

		Dialog result = play(vsMode.singlesBtn[0]);
		String shown = texts(result.getWindow().getDecorView());
		assertContains(shown, "You Won");
		// Energy drops by 4 (10 → 6) and experience rises by 25 (0 → 25); the server must hold the
		// same values.
		assertEquals("4", ((TextView) result.findViewById(R.id.energyConsumeTxt)).getText().toString());
		assertEquals("25", ((TextView) result.findViewById(R.id.experienceTxt)).getText().toString());
		// The cash gain is not fixed by the test, so it is read from the dialog and checked as
		// 10000 + gain on the server.
		int gain = Integer.parseInt(((TextView) result.findViewById(R.id.cashGainTxt)).getText().toString());
		JsonObject ann = serverPlayer("ann@example.com");
		assertEquals(25, ann.get("SubLevel").getAsInt());
		assertEquals(10000 + gain, ann.get("Cash").getAsInt());
		assertEquals(6, ann.get("Energy").getAsInt());
		// The chosen serve is spent: 1 → 0.
		assertEquals(0, ann.get("PowerServes").getAsInt());
		// Exactly one match is stored for Ann: a singles win against Bea.
		JsonArray matches = JsonParser.parseString(server.call("getAllChallengedToMatches",
				params("vsmode", "{\"PlayerId\":" + ann.get("UserId").getAsInt() + "}"))).getAsJsonArray();
		assertEquals(1, matches.size());
		assertEquals(bea, matches.get(0).getAsJsonObject().get("OpponentId").getAsInt());
		assertEquals(AppConsts.MATCH_TYPE_SINGLES, matches.get(0).getAsJsonObject().get("Type").getAsInt());
		assertEquals(AppConsts.MATCH_RESULT_WON, matches.get(0).getAsJsonObject().get("Result").getAsInt());

		// the power serve was chosen for the first match only
		result.findViewById(R.id.closeBtn).performClick();
		// The second win adds another 25 (25 → 50), and PowerServes stays at 0.
		play(vsMode.singlesBtn[0]);
		ann = serverPlayer("ann@example.com");
		assertEquals(0, ann.get("PowerServes").getAsInt());
		assertEquals(50, ann.get("SubLevel").getAsInt());
	}

	@Test
	public void doublesNeedAPartnerAndGiveTheLevelsExperience() {
		Activity home = newPlayer("Ann", "ann@example.com");
		otherPlayer("Bea", "bea@example.com", 1);
		prefs().edit().putString(AppConsts.SP_LEVEL, "7").putString(AppConsts.SP_AGILITY, "30").commit();
		home.findViewById(R.id.vsModeButton).performClick();
		VsModeActivity vsMode = (VsModeActivity) open(waitForStart(home));
		waitFor("the opponents", () -> vsMode.doublesBtn != null);

		// With no partner the doubles match is refused by a toast and gives no experience.
		vsMode.doublesBtn[0].performClick();
		assertContains(ShadowToast.getTextOfLatestToast(), "Sorry cannot play doubles match");
		assertEquals(0, serverPlayer("ann@example.com").get("SubLevel").getAsInt());

		// One partner in preferences is enough, and the win again adds 25 experience.
		prefs().edit().putString(AppConsts.SP_PARTNERS, "1").commit();
		Dialog result = play(vsMode.doublesBtn[0]);
		assertContains(texts(result.getWindow().getDecorView()), "You Won");
		assertEquals("25", ((TextView) result.findViewById(R.id.experienceTxt)).getText().toString());
		assertEquals(25, serverPlayer("ann@example.com").get("SubLevel").getAsInt());
	}

	/** Plays the match of the button's row and waits until the result is stored and shown. */
	private static Dialog play(View matchButton) {
		matchButton.performClick();
		// The dialog is taken right after the click, so it must be shown during the click itself.
		Dialog result = ShadowDialog.getLatestDialog();
		// The close button becomes visible only once the result is stored and shown, so it marks
		// the end.
		waitFor("the match result", () -> result.findViewById(R.id.closeBtn).getVisibility() == View.VISIBLE);
		return result;
	}
}
