/*
 * Checks registration through SignUp. A new player's fields reach the server and the saved user
 * id, and Home greets the player. An empty name or a missing sex is refused before anything is
 * sent. The preferences left by sign-up, once read into a UserData, must survive a parcel round
 * trip unchanged.
 */
package com.talvezo.tennismasters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.talvezo.tennismasters.data.UserData;
import com.talvezo.tennismasters.util.AppConsts;
import com.talvezo.tennismasters.util.Utility;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SignUpTest extends AppTestSupport {

	@Test
	public void newPlayerIsRegisteredAndWelcomed() {
		otherPlayer("Ann", "ann@example.com", 1);

		Activity home = newPlayer("Bob", "bob@example.com");
		assertEquals(HomeActivity.class, home.getClass());
		// The player is read back from the server, so these checks cover what SignUp actually
		// sent; 10000 is the cash the new player starts with.
		JsonObject p = serverPlayer("bob@example.com");
		assertEquals("Bob", p.get("UserName").getAsString());
		assertEquals(20, p.get("Age").getAsInt());
		assertEquals("m", p.get("Sex").getAsString());
		assertEquals(10000, p.get("Cash").getAsInt());
		// The saved preference id must equal the id the server assigned.
		assertEquals(p.get("UserId").getAsInt(), pref(AppConsts.SP_USER_ID));
		assertContains(dialogsText(), "Welcome Bob");
	}

	@Test
	public void emptyNameOrNoSexIsRefused() {
		// signIn with an unknown email returns the SignUp intent, which open then starts.
		Activity signUp = open(signIn("cid@example.com"));
		((EditText) signUp.findViewById(R.id.username)).setText("Cid");
		((EditText) signUp.findViewById(R.id.age)).setText("20");
		signUp.findViewById(R.id.login).performClick();
		// Name and age are filled but no sex is chosen, so the sex is the field the toast names.
		assertEquals("Please enter: Sex", ShadowToast.getTextOfLatestToast());

		((EditText) signUp.findViewById(R.id.username)).setText(" ");
		// A name of a single space is refused as empty, even with a sex now chosen.
		signUp.findViewById(R.id.optFemale).performClick();
		signUp.findViewById(R.id.login).performClick();
		assertEquals("Please enter: Master Name", ShadowToast.getTextOfLatestToast());
		// Neither refusal shows a dialog, leaves the screen or registers anyone: the server
		// answers UserId 0 for this email.
		assertNull(ShadowDialog.getLatestDialog());
		assertFalse(signUp.isFinishing());
		assertEquals(0, serverPlayer("cid@example.com").get("UserId").getAsInt());
	}

	/** The texts of every dialog Home shows (the power-moves help comes after the welcome). */
	private static String dialogsText() {
		StringBuilder b = new StringBuilder();
		// Every shown dialog is read, not only the latest, since the welcome is followed by
		// another dialog.
		for (Dialog d : ShadowDialog.getShownDialogs())
			b.append(texts(d.getWindow().getDecorView()));
		return b.toString();
	}

	@Test
	public void theRegisteredPlayerComesBackWholeThroughAParcel() {
		newPlayer("Bob", "bob@example.com");
		UserData sent = new UserData();
		// The UserData is filled from the preferences newPlayer left; the date is set so that a
		// date field also crosses the parcel.
		Utility.sharedPreferencesToUser(RuntimeEnvironment.getApplication(), sent);
		sent.setUserDate(Utility.getCurrentDate());
		UserData back = throughIntent(sent);
		assertEquals("Bob", back.getUserName());
		assertEquals(sent.getUserId(), back.getUserId());
		assertEquals(10000, back.getCash());
		// A field that the parcel wrote or read out of order would show up here as a wrong stamina
		// or power-run value.
		assertEquals(5, back.getTotalStamina());
		assertEquals(1, back.getPowerRuns());
		assertEquals(sent.getUserDate(), back.getUserDate());
	}
}
