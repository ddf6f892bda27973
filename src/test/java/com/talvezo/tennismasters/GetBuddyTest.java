/*
 * Drives the buddy screen for a player who has signed in. It shows the player's own short code
 * from the server, and an invitation by e-mail or by short code is answered with a toast naming
 * the invitee and shows up in the server's list of invitations the player sent. Empty fields and
 * the player's own e-mail or code each give one toast, no dialog, and no invitation on the server.
 */
package com.talvezo.tennismasters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class GetBuddyTest extends AppTestSupport {

	@Test
	public void showsOwnCodeAndInvitesByEmailAndByCode() {
		// Players are registered straight on the server; only Ann goes through SignIn, and the
		// screen it starts is not opened.
		int ann = otherPlayer("Ann", "ann@example.com", 1);
		otherPlayer("Bea", "bea@example.com", 1);
		otherPlayer("Cid", "cid@example.com", 1);
		signIn("ann@example.com");

		// Opened directly, yet it shows Ann's code, so the screen reads the player that sign-in
		// left behind.
		Activity buddy = open(GetBuddyActivity.class);
		assertEquals(serverPlayer("ann@example.com").get("ShortCode").getAsString(),
				((TextView) buddy.findViewById(R.id.myCodeLbl)).getText().toString());

		invite(buddy, R.id.email, R.id.inviteBtn, "bea@example.com");
		waitFor("the e-mail invitation's answer", () -> "Invitation sent to Bea.".equals(ShadowToast.getTextOfLatestToast()));
		// A successful e-mail invitation empties the e-mail field.
		assertEquals("", ((EditText) buddy.findViewById(R.id.email)).getText().toString());

		invite(buddy, R.id.shortCode, R.id.codeInviteBtn, serverPlayer("cid@example.com").get("ShortCode").getAsString());
		waitFor("the code invitation's answer", () -> "Invitation sent to Cid.".equals(ShadowToast.getTextOfLatestToast()));

		// Lists the invitations sent by Ann; each row names its invitee.
		String sent = server.call("getAllInvitationsTo", params("invite", "{\"PlayerId\":" + ann + "}"));
		assertContains(sent, "\"InviteeName\":\"Bea\"");
		assertContains(sent, "\"InviteeName\":\"Cid\"");
	}

	@Test
	public void emptyOrOwnEmailAndCodeRefused() {
		int ann = otherPlayer("Ann", "ann@example.com", 1);
		signIn("ann@example.com");
		Activity buddy = open(GetBuddyActivity.class);
		String code = serverPlayer("ann@example.com").get("ShortCode").getAsString();

		invite(buddy, R.id.email, R.id.inviteBtn, "");
		// The empty-field toast names the field, "Email" here and "Short Code" below.
		assertContains(ShadowToast.getTextOfLatestToast(), "Email");
		invite(buddy, R.id.email, R.id.inviteBtn, "ann@example.com");
		assertEquals("Sorry, cannot invite yourself...", ShadowToast.getTextOfLatestToast());
		invite(buddy, R.id.shortCode, R.id.codeInviteBtn, "");
		assertContains(ShadowToast.getTextOfLatestToast(), "Short Code");
		invite(buddy, R.id.shortCode, R.id.codeInviteBtn, code);
		assertEquals("Sorry, cannot invite yourself...", ShadowToast.getTextOfLatestToast());

		idle();
		assertNull(ShadowDialog.getLatestDialog());
		// Exactly four toasts: one for each refused attempt and no other message.
		assertEquals(4, ShadowToast.shownToastCount());
		assertEquals("[]", server.call("getAllInvitationsTo", params("invite", "{\"PlayerId\":" + ann + "}")));
	}

	/**
	 * Puts the value into the field, then clicks that field's button.
	 */
	private static void invite(Activity buddy, int field, int button, String value) {
		((EditText) buddy.findViewById(field)).setText(value);
		buddy.findViewById(button).performClick();
	}
}
