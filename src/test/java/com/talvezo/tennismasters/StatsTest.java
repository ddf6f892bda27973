/*
 * Checks what StatsActivity shows for a player whose history was built directly on the server. The
 * history holds gear purchases, one with a gift flag, an activity, and three exhibition entries
 * with different results. After the screen loads from the server, the test reads the profile
 * texts. It also reads each grid as a list of "icon xcount [gift]" strings, which cells builds by
 * walking the view tree.
 */
package com.talvezo.tennismasters;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talvezo.tennismasters.util.AppConsts;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class StatsTest extends AppTestSupport {

	@Test
	public void showsProfileAndCountsOfGearsActivitiesAndExhibitionsWon() {
		int dan = otherPlayer("Dan", "dan@example.com", 1);
		// Gear 3 is recorded twice and gear 7 once as a gift, to test merging and the gift frame.
		record("GearId", 3, 0);
		record("GearId", 3, 0);
		record("GearId", 7, 1);
		record("ActivityId", 2, 0);
		// Exhibitions 1 and 3 get EXHIBITION_RESULT_FINAL + 1 and exhibition 2 gets FINAL; two
		// cells are expected, so only the two FINAL + 1 entries are listed as won.
		enter(dan, 1, AppConsts.EXHIBITION_RESULT_FINAL + 1);
		enter(dan, 2, AppConsts.EXHIBITION_RESULT_FINAL);
		enter(dan, 3, AppConsts.EXHIBITION_RESULT_FINAL + 1);
		signIn("dan@example.com");

		Activity stats = open(StatsActivity.class);
		ViewGroup gears = (ViewGroup) stats.findViewById(R.id.gearsLinearLayout);
		// The grids fill only after the server answers, so nothing is read before the first gear
		// cell appears.
		waitFor("the player's statistics", () -> gears.getChildCount() > 0);

		assertEquals("Dan", text(stats, R.id.playerName));
		assertEquals("1", text(stats, R.id.playerLevel));
		// Cash is shown with a dollar sign and a thousands separator: 10000 becomes "$10,000".
		assertEquals("$10,000", text(stats, R.id.playerCash));
		assertEquals("10/10", text(stats, R.id.playerEnergy));
		assertEquals("5/5", text(stats, R.id.playerStamina));
		assertEquals("0", text(stats, R.id.playerPartners));
		// The short code is made by the server, so the expected value is read back from it.
		assertEquals(serverPlayer("dan@example.com").get("ShortCode").getAsString(), text(stats, R.id.playerShortCode));

		// The two purchases of gear 3 merge into one "x2" cell; gear 7's gift flag shows as a
		// framed icon.
		assertEquals(Arrays.asList("gears_pro_orange x2", "gears_tie_band_black x1 gift"), cells(gears));
		assertEquals(Arrays.asList("activity_life x1"), cells(stats.findViewById(R.id.activitiesLinearLayout)));
		assertEquals(Arrays.asList("picture x1", "picture x1"), cells(stats.findViewById(R.id.exhibitionsLinearLayout)));
	}

	/** What the client sends when it buys a gear or performs an activity: the whole player and the item's id. */
	private void record(String key, int id, int gift) {
		// The current player is fetched first, so updateUser gets every field unchanged plus only
		// the item id and the gift flag.
		JsonObject user = serverPlayer("dan@example.com");
		user.addProperty(key, id);
		user.addProperty("gearIsGift", gift);
		server.call("updateUser", params("user", user.toString()));
	}

	private void enter(int player, int exhibition, int result) {
		server.call("enterPlayerExhibition", params("userExhibit", "{\"PlayerId\":" + player + ",\"ExhibitionId\":"
				+ exhibition + ",\"Result\":" + result + ",\"PlayerCash\":10000}"));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** A grid's cells: the icon's drawable (or "picture" for a decoded image), the count, and "gift" for a framed icon. */
	private static List<String> cells(View grid) {
		List<String> cells = new ArrayList<String>();
		// A cell is any two-child group whose first child is an image; other groups are searched
		// child by child, so nesting depth does not matter.
		if (grid instanceof ViewGroup && ((ViewGroup) grid).getChildCount() == 2
				&& ((ViewGroup) grid).getChildAt(0) instanceof ImageView) {
			ImageView icon = (ImageView) ((ViewGroup) grid).getChildAt(0);
			// getCreatedFromResId gives the resource the drawable was loaded from; a value of 0 or
			// below means no resource, such as a decoded picture.
			int res = shadowOf(icon.getDrawable()).getCreatedFromResId();
			cells.add((res > 0 ? grid.getResources().getResourceEntryName(res) : "picture") + " x"
					+ ((TextView) ((ViewGroup) grid).getChildAt(1)).getText()
					+ (icon.getBackground() != null ? " gift" : ""));
		} else if (grid instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) grid).getChildCount(); i++)
				cells.addAll(cells(((ViewGroup) grid).getChildAt(i)));
		}
		return cells;
	}
}
