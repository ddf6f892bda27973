/*
 * Drives the Gears screen from Home. Buying a gear lowers cash and raises the gear value in
 * preferences and on the server, updates the screen's cash text and adds one owned gear row on the
 * server. A gear dearer than the player's cash is refused with a toast and leaves the server
 * unchanged.
 */
package com.talvezo.tennismasters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talvezo.tennismasters.util.Utility;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class GearsTest extends AppTestSupport {

	@Test
	public void buyGearSpendsCashAndRaisesGearValue() {
		Activity home = newPlayer("Gina", "gina@example.com");
		int id = pref("userid");

		home.findViewById(R.id.gearsButton).performClick();
		GearsActivity gears = (GearsActivity) open(waitForStart(home));
		// The buy buttons fill in after the list arrives; the first button is required so the
		// click cannot hit an empty slot.
		waitFor("the gears", () -> gears.buybutton.length > 0 && gears.buybutton[0] != null);
		String list = screenText(gears);
		// The texts come in screen order: category, then each gear's name and price, with an empty
		// text between gears.
		assertContains(list, "Kits\nBasic Blue\n200\n\nBasic Grey\n300\n");
		assertContains(list, "Bags\nPrince Tour Black\n400\n");
		// Pro Orange and any Racquets category must not be offered to this player.
		assertFalse(list.contains("Pro Orange"));
		assertFalse(list.contains("Racquets"));

		// Basic Blue: gear 1, price 200, value 1 in a category worth 2 points
		gears.buybutton[0].performClick();
		waitFor("the gear", () -> "Congrats, The new gear is yours.".equals(ShadowToast.getTextOfLatestToast()));
		// 10000 - 200 leaves 9800.
		assertEquals(9800, pref("cash"));
		assertEquals(2, pref("gearvalue"));
		// The header cash text uses the same number format that Utility.applyNumberFormat
		// produces.
		assertEquals(Utility.applyNumberFormat(9800), ((TextView) gears.findViewById(R.id.cashText)).getText().toString());
		JsonObject p = serverPlayer("gina@example.com");
		assertEquals(9800, p.get("Cash").getAsInt());
		assertEquals(2, p.get("GearValue").getAsInt());
		// One row for the gear bought, with GearCount 1.
		JsonArray owned = JsonParser.parseString(server.call("getUserGears", params("userId", "" + id))).getAsJsonArray();
		assertEquals(1, owned.size());
		assertEquals(1, owned.get(0).getAsJsonObject().get("GearId").getAsInt());
		assertEquals(1, owned.get(0).getAsJsonObject().get("GearCount").getAsInt());
	}

	@Test
	public void gearTooDearRefused() {
		newPlayer("Gina", "gina@example.com");
		int id = pref("userid");
		// One below the price of 200, so the client refuses the first gear.
		prefs().edit().putString("cash", "199").commit();
		GearsActivity gears = (GearsActivity) open(GearsActivity.class);
		waitFor("the gears", () -> gears.buybutton.length > 0 && gears.buybutton[0] != null);

		gears.buybutton[0].performClick();
		// Checked with no wait, so the toast comes from the click itself.
		assertEquals("Sorry, You do not have enough Cash", ShadowToast.getTextOfLatestToast());
		idle();
		assertEquals("[]", server.call("getUserGears", params("userId", "" + id)));
		// The server holds no gears and the starting cash, since only the local preference was
		// lowered.
		assertEquals(10000, serverPlayer("gina@example.com").get("Cash").getAsInt());
	}
}
