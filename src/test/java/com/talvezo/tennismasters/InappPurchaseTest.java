/*
 * Drives the respect-point purchase screen, reached from Home through Offers and its More button.
 * A pack bought while BillingService marks the next purchase paid adds its points as Seeds in
 * preferences and on the server, and leaves SP_ITEM_PURCHASED as an empty string. A purchase left
 * unpaid adds no points and leaves that key unset.
 */
package com.talvezo.tennismasters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvezo.tennismasters.billing.BillingService;
import com.talvezo.tennismasters.util.AppConsts;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class InappPurchaseTest extends AppTestSupport {

	@Before
	public void unpaid() {
		// Runs before every test so that the unpaid test starts from BillingService's reset state.
		BillingService.resetForTests();
	}

	@Test
	public void paidPackAddsItsRespectPointsOnServerToo() {
		Activity purchase = purchaseScreen(newPlayer("Ivo", "ivo@example.com"));
		String catalogue = screenText(purchase);
		assertContains(catalogue, "10 Respect Points\n$ 0.99");
		assertContains(catalogue, "250 Respect Points\n$ 14.99");
		assertContains(catalogue, "1000 Respect Points\n$ 72.99");

		// Set before the click, so the purchase below goes through as paid.
		BillingService.setNextPurchasePaid(true);
		buy(purchase, "50 Respect Points");
		waitFor("the purchase to be sent", () -> "Congratulations! You have successfully purchased extra respect points."
				.equals(ShadowToast.getTextOfLatestToast()));
		// The new player has 0 Seeds, so the 50-point pack leaves exactly 50.
		assertEquals(50, pref(AppConsts.SP_SEEDS));
		assertEquals(50, serverPlayer("ivo@example.com").get("Seeds").getAsInt());
		// An empty string after a paid purchase, against no value at all when nothing was bought.
		assertEquals("", prefs().getString(AppConsts.SP_ITEM_PURCHASED, null));
	}

	@Test
	public void unpaidPurchaseAddsNothing() {
		Activity purchase = purchaseScreen(newPlayer("Ivo", "ivo@example.com"));
		buy(purchase, "100 Respect Points");
		idle();
		assertEquals(0, pref(AppConsts.SP_SEEDS));
		assertNull(prefs().getString(AppConsts.SP_ITEM_PURCHASED, null));
		assertEquals(0, serverPlayer("ivo@example.com").get("Seeds").getAsInt());
	}

	/** Home, Offers, then the offers' More button, as the player goes there. */
	private Activity purchaseScreen(Activity home) {
		// hallOfFameButton opens the Offers screen.
		home.findViewById(R.id.hallOfFameButton).performClick();
		Activity offers = open(waitForStart(home));
		offers.findViewById(R.id.moreBtn).performClick();
		return open(waitForStart(offers));
	}

	/** Clicks the buy button of the pack, in the pack's row. */
	private static void buy(Activity purchase, String pack) {
		// Fails the test when no text on the screen equals the pack name.
		assertTrue("no pack " + pack, buy(purchase.getWindow().getDecorView(), pack));
		idle();
	}

	private static boolean buy(View v, String pack) {
		// A text equal to the pack name marks its row, and the row's last child is clicked as the
		// buy button; the result is whether that click ran a listener.
		if (v instanceof TextView && pack.equals(((TextView) v).getText().toString())) {
			ViewGroup row = (ViewGroup) v.getParent();
			return row.getChildAt(row.getChildCount() - 1).performClick();
		}
		// Searches depth first and stops at the first matching row.
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				if (buy(((ViewGroup) v).getChildAt(i), pack))
					return true;
		return false;
	}
}
