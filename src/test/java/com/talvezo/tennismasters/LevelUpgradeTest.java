/*
 * Covers the level-up screen. The tests reach it by a vs-mode win that pushes the sublevel past
 * 100 or open it directly, spend skill points with the add and minus buttons, and send the upgrade
 * by the upgrade button or the back key. A third test checks the coach's gift gear at level 6.
 * State is set through preferences before screens open, and the results are checked on screen and
 * on the server player.
 */
package com.talvezo.tennismasters;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talvezo.tennismasters.util.AppConsts;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LevelUpgradeTest extends AppTestSupport {

	@Test
	public void aWinTo100OpensTheUpgradeAndTheSpreadPointsAreStored() {
		Activity home = newPlayer("Ann", "ann@example.com");
		otherPlayer("Bea", "bea@example.com", 1);
		// Starting at sublevel 90, the win ends at Level 2, SubLevel 10 on the server, so the
		// match added 20 and the 100 rolled over into a level.
		prefs().edit().putString(AppConsts.SP_SUB_LEVEL, "90").commit();
		home.findViewById(R.id.vsModeButton).performClick();
		VsModeActivity vsMode = (VsModeActivity) open(waitForStart(home));
		waitFor("the opponents", () -> vsMode.singlesBtn != null);
		// The first singles button challenges the first opponent listed, and the next screen
		// started must be the upgrade.
		vsMode.singlesBtn[0].performClick();

		Activity upgrade = open(waitForStart(vsMode));
		assertEquals(LevelUpgradeActivity.class, upgrade.getClass());
		assertEquals(2, serverPlayer("ann@example.com").get("Level").getAsInt());
		assertEquals(10, serverPlayer("ann@example.com").get("SubLevel").getAsInt());
		// The coach dialog is matched by the first 30 characters of its message.
		waitForDialog(AppConsts.COACH_UPGRADE_LEVEL_2.substring(0, 30));
		TextView title = (TextView) upgrade.findViewById(R.id.titleText);
		assertEquals("Skill Points Gained: " + AppConsts.SKILL_POINTS_VALUE, title.getText().toString());

		upgrade.findViewById(R.id.upgradeButtonLevelUpgrade).performClick();
		// Upgrading with points still unspent is refused with a toast.
		assertEquals("Please utilize your skill points.", ShadowToast.getTextOfLatestToast());
		upgrade.findViewById(R.id.energyMinusButton).performClick();
		// Minus cannot take energy below its value at the start of the upgrade.
		assertEquals("Cannot reduce your current energy.", ShadowToast.getTextOfLatestToast());
		// All points go into energy, so the extra strength click is refused. One energy minus then
		// frees a point, which agility takes, ending with agility 4 and strength 3 unchanged.
		for (int i = 0; i < AppConsts.SKILL_POINTS_VALUE; i++)
			upgrade.findViewById(R.id.energyAddButton).performClick();
		upgrade.findViewById(R.id.strengthAddButton).performClick();
		assertEquals("You have consumed all your skill points.", ShadowToast.getTextOfLatestToast());
		upgrade.findViewById(R.id.energyMinusButton).performClick();
		upgrade.findViewById(R.id.agilityAddButton).performClick();
		assertEquals("Skill Points Gained: 0", title.getText().toString());
		assertEquals("12", ((TextView) upgrade.findViewById(R.id.energyTextLevelUpgrade)).getText().toString());
		assertEquals("4", ((TextView) upgrade.findViewById(R.id.agilityTextLevelUpgrade)).getText().toString());
		assertEquals("3", ((TextView) upgrade.findViewById(R.id.strengthTextLevelUpgrade)).getText().toString());

		upgrade.findViewById(R.id.upgradeButtonLevelUpgrade).performClick();
		waitFor("the upgrade", upgrade::isFinishing);
		assertEquals("Congratulations! Your skills have been upgraded", ShadowToast.getTextOfLatestToast());
		JsonObject ann = serverPlayer("ann@example.com");
		// Stamina stays at 5, since no point went there.
		assertEquals(12, ann.get("TotalEnergy").getAsInt());
		assertEquals(5, ann.get("TotalStamina").getAsInt());
		assertEquals(4, ann.get("Agility").getAsInt());
		assertEquals(3, ann.get("Strength").getAsInt());
		// Both upgrade tests expect Seeds 1 on the server after the upgrade is sent.
		assertEquals(1, ann.get("Seeds").getAsInt());
		assertEquals(2, ann.get("Level").getAsInt());
	}

	@Test
	public void backWithAllPointsPlacedSendsTheUpgrade() {
		newPlayer("Ann", "ann@example.com");
		// With the level preference at 2, the screen is opened directly, without a match.
		prefs().edit().putString(AppConsts.SP_LEVEL, "2").commit();
		Activity upgrade = open(LevelUpgradeActivity.class);
		for (int i = 0; i < AppConsts.SKILL_POINTS_VALUE; i++)
			upgrade.findViewById(R.id.strengthAddButton).performClick();

		// The back key with every point placed sends the upgrade instead of just leaving.
		upgrade.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		waitFor("the upgrade", upgrade::isFinishing);
		assertEquals("Congratulations! Your skills have been upgraded", ShadowToast.getTextOfLatestToast());
		JsonObject ann = serverPlayer("ann@example.com");
		// Strength starts at 3 and gains every skill point.
		assertEquals(3 + AppConsts.SKILL_POINTS_VALUE, ann.get("Strength").getAsInt());
		assertEquals(1, ann.get("Seeds").getAsInt());
	}

	@Test
	public void levelSixBringsTheCoachsGiftGear() {
		newPlayer("Ann", "ann@example.com");
		prefs().edit().putString(AppConsts.SP_LEVEL, "6").commit();
		Activity upgrade = open(LevelUpgradeActivity.class);
		// the coach's message, under the progress dialog of the gift
		waitFor("the coach", () -> ShadowDialog.getShownDialogs().stream()
				.anyMatch(d -> d.isShowing() && texts(d.getWindow().getDecorView()).contains("offer you a locked gear")));
		// At level 6 the screen offers 4 skill points.
		assertEquals("Skill Points Gained: 4", ((TextView) upgrade.findViewById(R.id.titleText)).getText().toString());
		// The gift arrives asynchronously, so the test waits for any gear value before asserting
		// 24.
		waitFor("the gift", () -> serverPlayer("ann@example.com").get("GearValue").getAsInt() > 0);
		assertEquals(24, serverPlayer("ann@example.com").get("GearValue").getAsInt());
		JsonArray gears = JsonParser.parseString(server.call("getUserGears",
				params("userId", prefs().getString(AppConsts.SP_USER_ID, "")))).getAsJsonArray();
		// The player holds exactly one gear: the level-6 gift, flagged IsGift.
		assertEquals(1, gears.size());
		assertEquals(AppConsts.COACH_GIFT_LEVEL_6, gears.get(0).getAsJsonObject().get("GearId").getAsInt());
		assertEquals(AppConsts.INT_YES, gears.get(0).getAsJsonObject().get("IsGift").getAsInt());
	}
}
