/*
 * Checks TrainingActivity against the player's gear, energy, stamina and experience. The test
 * gives gears through server updates and sets preference values directly. It then clicks the
 * perform buttons in the order of the listed trainings. A successful training must lower the
 * counters and add experience in both the preferences and the server. Each refusal names the
 * missing resource and leaves the server unchanged.
 */
package com.talvezo.tennismasters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talvezo.tennismasters.data.TrainingData;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class TrainingTest extends AppTestSupport {

	@Test
	public void performTrainingSpendsEnergyAndStaminaAndGainsExperience() {
		Activity home = newPlayer("Tom", "tom@example.com");
		// Gears 1 and 11 are exactly what Abdominal Basic needs, one of each.
		giveGear("tom@example.com", 1);
		giveGear("tom@example.com", 11);

		home.findViewById(R.id.trainingButton).performClick();
		TrainingActivity training = (TrainingActivity) open(waitForStart(home));
		// performBtns is set only once the list has loaded, so it serves as the ready signal.
		waitFor("the trainings", () -> training.performBtns != null);
		String list = screenText(training);
		// Each training's block lists its name, level, energy, stamina and gear counts, one per
		// line.
		assertContains(list, "Abdominal\n-Basic\n1\n1\nx1\nx1\n");
		assertContains(list, "Body Composition\n-Advance\n");
		// Circuit Training is not listed for this new player; the parcel test shows that it needs
		// level 5.
		assertFalse(list.contains("Circuit Training"));

		// Abdominal Basic: 1 energy, 1 stamina, gears 1 and 11, 5 experience
		training.performBtns[0].performClick();
		waitFor("the training", () -> "Training performed.".equals(ShadowToast.getTextOfLatestToast()));
		// 10 energy - 1 = 9 and 5 stamina - 1 = 4, while sublevel goes from 0 to 0 + 5 = 5, in the
		// preferences and on the server alike.
		assertEquals(9, pref("energy"));
		assertEquals(4, pref("stamina"));
		assertEquals(5, pref("sublevel"));
		assertEquals("9/10", ((TextView) training.findViewById(R.id.energyText)).getText().toString());
		JsonObject p = serverPlayer("tom@example.com");
		assertEquals(9, p.get("Energy").getAsInt());
		assertEquals(4, p.get("Stamina").getAsInt());
		assertEquals(5, p.get("SubLevel").getAsInt());
	}

	@Test
	public void trainingRefusedWithoutEnoughGearsEnergyOrStamina() {
		newPlayer("Tom", "tom@example.com");
		giveGear("tom@example.com", 1);
		giveGear("tom@example.com", 2);
		giveGear("tom@example.com", 11);
		TrainingActivity training = (TrainingActivity) open(TrainingActivity.class);
		waitFor("the trainings", () -> training.performBtns != null);

		// Abdominal Advance needs two of gear 11; Body Composition Basic needs gear 16
		training.performBtns[1].performClick();
		assertEquals("Sorry, You do not have enough Gears", ShadowToast.getTextOfLatestToast());
		// Clearing the toast means the next assert cannot pass on the first refusal's text.
		ShadowToast.reset();
		training.performBtns[2].performClick();
		assertEquals("Sorry, You do not have enough Gears", ShadowToast.getTextOfLatestToast());

		// Only the local preference is emptied, so the refusal depends on the preferences, not on
		// the server.
		prefs().edit().putString("energy", "0").commit();
		training.performBtns[0].performClick();
		assertEquals("Sorry, You do not have enough Energy", ShadowToast.getTextOfLatestToast());
		assertContains(dialogText(), "have rest");

		prefs().edit().putString("energy", "10").putString("stamina", "0").commit();
		// The gears are still enough and energy is back at 10, so the refusal can only be because
		// of stamina.
		training.performBtns[0].performClick();
		assertEquals("Sorry, You do not have enough Stamina", ShadowToast.getTextOfLatestToast());
		// Pending main-thread work runs first, so any update a refusal had sent would show; the
		// server still holds 10 and 5.
		idle();
		JsonObject p = serverPlayer("tom@example.com");
		assertEquals(10, p.get("Energy").getAsInt());
		assertEquals(5, p.get("Stamina").getAsInt());
	}

	@Test
	public void excessTrainingSpendsEnergyButGivesNoExperience() {
		newPlayer("Tom", "tom@example.com");
		giveGear("tom@example.com", 1);
		giveGear("tom@example.com", 11);
		// At sublevel 70 the training warns in a dialog and still costs energy (10 → 9), while the
		// server's SubLevel stays at 70.
		prefs().edit().putString("sublevel", "70").commit();
		TrainingActivity training = (TrainingActivity) open(TrainingActivity.class);
		waitFor("the trainings", () -> training.performBtns != null);

		training.performBtns[0].performClick();
		assertContains(dialogText(), "upto a limit");
		waitFor("the training", () -> "Training performed.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(9, pref("energy"));
		assertEquals(70, serverPlayer("tom@example.com").get("SubLevel").getAsInt());
	}

	@Test
	public void aTrainingComesBackWholeThroughAParcel() {
		// Circuit Training Advance: level 5, three gears
		TrainingData sent = new LocalDB().getTraining(6), back = throughIntent(sent);
		assertEquals(6, back.gettrainingId());
		assertEquals(5, back.getMinLevel());
		assertEquals(sent.getname(), back.getname());
		assertEquals(sent.getlevelUp(), back.getlevelUp());
		assertEquals(3, back.getGearList().size());
		// Each gear entry must come back at the same position, with the same id and count.
		for (int g = 0; g < 3; g++) {
			assertEquals(sent.getGearList().get(g).getGearId(), back.getGearList().get(g).getGearId());
			assertEquals(sent.getGearList().get(g).getGearCount(), back.getGearList().get(g).getGearCount());
		}
	}

	/** One more of a gear for the player, as the server records a bought gear. */
	private void giveGear(String email, int gearId) {
		// Each call adds one of the gear: calling it twice with 11 gives the two that Abdominal
		// Advance needs.
		JsonObject p = serverPlayer(email);
		p.addProperty("GearId", gearId);
		server.call("updateUser", params("user", p.toString()));
	}
}
