/*
 * Tests the options screen opened from Home: the sound switches, setting and removing a password,
 * and resetting the profile. Each test registers a new player and opens Options. It then checks
 * preferences, the server player and, for music, the shared background player in
 * AppConsts.ref_bkgrndMusic.
 */
package com.talvezo.tennismasters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talvezo.tennismasters.data.UserData;
import com.talvezo.tennismasters.util.AppConsts;
import com.talvezo.tennismasters.util.Utility;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

public class OptionsTest extends AppTestSupport {

	@Test
	public void effectsAndMusicSwitchesAreKept() {
		// Robolectric's MediaPlayer plays only what it is told of: the music Home creates
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + RuntimeEnvironment.getApplication().getPackageName()
				+ "/" + R.raw.bkgrnd_music), new ShadowMediaPlayer.MediaInfo(60000, 0));
		Activity options = options(newPlayer("Oli", "oli@example.com"));
		CheckBox effects = options.findViewById(R.id.effectsCheckBox);
		CheckBox music = options.findViewById(R.id.soundCheckBox);
		assertTrue(effects.isChecked());
		assertTrue(music.isChecked());
		assertTrue(AppConsts.ref_bkgrndMusic.isPlaying());

		effects.performClick();
		music.performClick();
		// The default of -1 makes a missing key fail instead of passing as some sound value.
		assertEquals(AppConsts.SOUND_OFF, prefs().getInt(AppConsts.SP_EFFECTS_ONOFF, -1));
		assertEquals(AppConsts.SOUND_OFF, prefs().getInt(AppConsts.SP_MUSIC_ONOFF, -1));
		// Turning music off stops the shared background player at once.
		assertFalse(AppConsts.ref_bkgrndMusic.isPlaying());

		// Reopening shows that both switches are read back from preferences.
		options = open(OptionsActivity.class);
		assertFalse(((CheckBox) options.findViewById(R.id.effectsCheckBox)).isChecked());
		music = options.findViewById(R.id.soundCheckBox);
		assertFalse(music.isChecked());
		music.performClick();
		assertEquals(AppConsts.SOUND_ON, prefs().getInt(AppConsts.SP_MUSIC_ONOFF, -1));
		assertTrue(AppConsts.ref_bkgrndMusic.isPlaying());
	}

	@Test
	public void passwordSetIsAskedAtSignInUntilRemoved() {
		Activity options = options(newPlayer("Oli", "oli@example.com"));
		options.findViewById(R.id.passwordCheckBox).performClick();
		options.findViewById(R.id.passwordSetButton).performClick();
		// An empty password is refused before the two fields are compared.
		assertEquals("Please enter: Password", ShadowToast.getTextOfLatestToast());
		((EditText) options.findViewById(R.id.passwordTextBox)).setText("ace15");
		((EditText) options.findViewById(R.id.confirmPwdTextBox)).setText("ace16");
		options.findViewById(R.id.passwordSetButton).performClick();
		assertEquals("Your passwords do not match", ShadowToast.getTextOfLatestToast());
		((EditText) options.findViewById(R.id.confirmPwdTextBox)).setText("ace15");
		options.findViewById(R.id.passwordSetButton).performClick();
		waitForToast("Your password has been successfully activated");
		assertEquals("ace15", serverPlayer("oli@example.com").get("Password").getAsString());

		// The playerEmail extra makes SignIn ask for the password set above.
		Activity signIn = open(new Intent(RuntimeEnvironment.getApplication(), SignIn.class)
				.putExtra("playerEmail", "oli@example.com"));
		Dialog confirm = waitForDialog("Confirm Password");
		((EditText) confirm.findViewById(R.id.pwdTextBox)).setText("ace15");
		confirm.findViewById(R.id.okButton).performClick();
		// The right password leads on to Home, and from there to Options.
		options = options(open(waitForStart(signIn)));
		// The password field is filled from the stored password.
		assertEquals("ace15", ((EditText) options.findViewById(R.id.passwordTextBox)).getText().toString());

		// Unchecking asks for the password; a wrong one keeps the dialog open.
		options.findViewById(R.id.passwordCheckBox).performClick();
		Dialog remove = waitForDialog("Confirm Password");
		((EditText) remove.findViewById(R.id.pwdTextBox)).setText("ace16");
		remove.findViewById(R.id.okButton).performClick();
		assertEquals("Access denied. Please re-enter password", ShadowToast.getTextOfLatestToast());
		assertTrue(remove.isShowing());
		((EditText) remove.findViewById(R.id.pwdTextBox)).setText("ace15");
		remove.findViewById(R.id.okButton).performClick();
		waitForToast("Your password has been successfully removed");
		// Once removed, the server password is empty and sign-in goes straight to Home.
		assertEquals("", serverPlayer("oli@example.com").get("Password").getAsString());
		assertEquals(HomeActivity.class.getName(), signIn("oli@example.com").getComponent().getClassName());
	}

	@Test
	public void resetProfileGoesBackToTheStartValuesOnServerToo() {
		newPlayer("Oli", "oli@example.com");
		UserData u = new UserData();
		Utility.sharedPreferencesToUser(RuntimeEnvironment.getApplication(), u);
		// Raised stats and a gear on the server make the reset visible against the start values.
		u.setLevel(4);
		u.setCash(2500);
		u.setSeeds(30);
		u.setAgility(9);
		u.setGearId(1);
		u.setGearValue(40);
		server.call("updateUser", params("user", new Gson().toJson(u)));
		Activity options = options(open(signIn("oli@example.com")));
		String userId = prefs().getString(AppConsts.SP_USER_ID, "");
		// Gear 1 must be listed before the reset, so the empty list afterwards means something.
		assertContains(server.call("getUserGears", params("userId", userId)), "\"GearId\":1");

		options.findViewById(R.id.resetBtn).performClick();
		Dialog caution = waitForDialog(AppConsts.COACH_RESET_CAUTION);
		// button2 cancels the caution, so nothing changes and the level stays 4.
		caution.findViewById(R.id.button2).performClick();
		idle();
		assertFalse(caution.isShowing());
		assertEquals(4, pref(AppConsts.SP_LEVEL));

		options.findViewById(R.id.resetBtn).performClick();
		// button1 confirms the reset.
		waitForDialog(AppConsts.COACH_RESET_CAUTION).findViewById(R.id.button1).performClick();
		waitForToast("Profile Reset Complete...");
		assertTrue(options.isFinishing());
		JsonObject p = serverPlayer("oli@example.com");
		String[] keys = { AppConsts.SP_LEVEL, AppConsts.SP_CASH, AppConsts.SP_SEEDS, AppConsts.SP_AGILITY, AppConsts.SP_GEAR_VALUE };
		String[] names = { "Level", "Cash", "Seeds", "Agility", "GearValue" };
		// These start values must hold both in preferences and on the server, matched by index
		// with keys and names.
		int[] start = { 1, 10000, 0, 3, 0 };
		for (int i = 0; i < keys.length; i++) {
			assertEquals(keys[i], start[i], pref(keys[i]));
			assertEquals(names[i], start[i], p.get(names[i]).getAsInt());
		}
		// The reset also removes all of the player's gears on the server.
		assertEquals("[]", server.call("getUserGears", params("userId", userId)));
	}

	private Activity options(Activity home) {
		home.findViewById(R.id.optionsButton).performClick();
		return open(waitForStart(home));
	}

	private static void waitForToast(String text) {
		waitFor(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}
}
