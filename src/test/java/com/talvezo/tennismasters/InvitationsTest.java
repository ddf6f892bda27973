/*
 * Robolectric tests of the buddy invitation flow, driven through the real activities and a server
 * reached by server.call. One player invites another. The test then signs in as the invitee and
 * answers from the received-invitations screen, and checks both sides: the toasts, the partner
 * counts on the server and in preferences, and the inviter's list of sent invitations. The helpers
 * find the accept and reject buttons by position in the received-invitations strip, whose children
 * alternate a text row and a button line, so a change to that layout breaks both button() and the
 * row wait.
 */
package com.talvezo.tennismasters;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonParser;
import com.talvezo.tennismasters.util.AppConsts;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class InvitationsTest extends AppTestSupport {

	@Test
	public void invitationFromGetBuddyAcceptedByInviteeShowsAcceptedToInviter() {
		// Both players exist on the server before anyone signs in, so the invitation by email can
		// find Bea.
		otherPlayer("Ann", "ann@example.com", 1);
		otherPlayer("Bea", "bea@example.com", 1);
		signIn("ann@example.com");
		Activity buddy = open(GetBuddyActivity.class);
		((EditText) buddy.findViewById(R.id.email)).setText("bea@example.com");
		buddy.findViewById(R.id.inviteBtn).performClick();
		// Sending finishes asynchronously, so the test waits until the confirmation toast naming
		// the invitee appears.
		waitFor("the invitation sent", () -> "Invitation sent to Bea.".equals(ShadowToast.getTextOfLatestToast()));

		signIn("bea@example.com");
		Activity by = openInvitationsBy(1);
		assertContains(screenText(by), "You have an invitation by Ann on ");
		// Row 0, button 0 is the accept button, found at strip child 2*0+1 = 1.
		button(by, 0, 0).performClick();
		waitFor("the acceptance sent", by::isFinishing);
		assertEquals("Your acceptance has been sent...", ShadowToast.getTextOfLatestToast());
		// Acceptance raises the partner count of both players on the server.
		assertEquals(1, serverPlayer("ann@example.com").get("Partners").getAsInt());
		assertEquals(1, serverPlayer("bea@example.com").get("Partners").getAsInt());
		// Bea is signed in at this point, so the local Partners preference belongs to her.
		assertEquals(1, pref(AppConsts.SP_PARTNERS));

		signIn("ann@example.com");
		Activity to = open(InvitationsToActivity.class);
		// The sent list loads asynchronously; one child means one sent invitation is shown.
		waitFor("the sent invitations", () -> ((ViewGroup) to.findViewById(R.id.invitationsToStrips)).getChildCount() == 1);
		assertContains(screenText(to), "Your invitation was sent to Bea on ");
		assertContains(screenText(to), " and has been accepted");
	}

	@Test
	public void rejectingOneOfTwoSendsOnceKeepsTheOtherAndAddsNoPartner() {
		int ann = otherPlayer("Ann", "ann@example.com", 1);
		int cid = otherPlayer("Cid", "cid@example.com", 1);
		int bea = otherPlayer("Bea", "bea@example.com", 1);
		// Both invitations are created through the server API rather than the screen, Ann's first
		// and then Cid's, which is why Ann is expected in row 0.
		for (int inviter : new int[] { ann, cid })
			server.call("invitationToBuddy", params("user", "{\"UserId\":" + inviter + ",\"email\":\"bea@example.com\"}"));
		signIn("bea@example.com");

		InvitationsByActivity by = (InvitationsByActivity) openInvitationsBy(2);
		assertEquals("Ann", by.list.get(0).getInviteeName());
		// Row 0, button 1 is the reject button, at strip child 1.
		button(by, 0, 1).performClick();
		// Finishing alone is not enough, because the rejection's GoToServer request may still be
		// running; the wait also needs no such thread alive, and idle() follows before the results
		// are read.
		waitFor("the rejection answered", () -> by.isFinishing() && !serverCallsRunning());
		idle();

		assertEquals("Your rejection has been sent...", ShadowToast.getTextOfLatestToast());
		assertEquals(1, by.list.size());
		assertEquals("Cid", by.list.get(0).getInviteeName());
		// Only Cid's invitation may remain pending for Bea, so the array has exactly one entry,
		// with Cid as its PlayerId.
		String pending = server.call("getAllInvitationsBy", params("invite", "{\"PlayerId\":" + bea + "}"));
		assertContains(pending, "\"PlayerId\":" + cid + ",");
		assertEquals(1, JsonParser.parseString(pending).getAsJsonArray().size());
		// Seen from Ann's sent list, the rejected invitation carries Result 2.
		assertContains(server.call("getAllInvitationsTo", params("invite", "{\"PlayerId\":" + ann + "}")), "\"Result\":2");
		// A rejection adds no partner, either on the server or in Bea's preferences.
		assertEquals(0, serverPlayer("bea@example.com").get("Partners").getAsInt());
		assertEquals(0, pref(AppConsts.SP_PARTNERS));
	}

	private Activity openInvitationsBy(int rows) {
		Activity by = open(InvitationsByActivity.class);
		// Each invitation adds two strip children, so 2 rows means waiting for 4 children.
		waitFor("the received invitations", () -> strip(by).getChildCount() == 2 * rows);
		return by;
	}

	private static ViewGroup strip(Activity by) {
		return (ViewGroup) by.findViewById(R.id.invitationsByStrips);
	}

	/** Each invitation is a text row, then a line with accept (0) and reject (1). */
	private static View button(Activity by, int row, int which) {
		// For example, row 1 with which 1 picks strip child 3 and then its second child, the
		// reject button.
		return ((ViewGroup) strip(by).getChildAt(2 * row + 1)).getChildAt(which);
	}

	/**
	 * Scans every live thread for a GoToServer instance, which tells the caller whether background
	 * server requests are still under way.
	 */
	private static boolean serverCallsRunning() {
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t instanceof GoToServer && t.isAlive())
				return true;
		return false;
	}
}
