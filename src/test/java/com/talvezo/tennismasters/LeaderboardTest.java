/*
 * Checks that each of the four leaderboard screens orders players by its own measure: cash, level,
 * respect (Seeds) and exhibition wins. The data goes straight to the server through
 * enterPlayerExhibition and updateUser. Each board is then opened and its rows are read back as
 * text. The numbers are chosen so that every board has a different order, so a board sorted by the
 * wrong field fails.
 */
package com.talvezo.tennismasters;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;

import com.talvezo.tennismasters.util.AppConsts;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class LeaderboardTest extends AppTestSupport {

	@Test
	public void eachBoardListsPlayersInOrderOfItsMeasure() {
		int ann = otherPlayer("Ann", "ann@example.com", 1);
		int bob = otherPlayer("Bob", "bob@example.com", 1);
		int cid = otherPlayer("Cid", "cid@example.com", 1);
		// Bob won two exhibitions, Ann one; Cid lost a final, which is no win
		enter(bob, 1, AppConsts.EXHIBITION_RESULT_FINAL + 1);
		enter(bob, 2, AppConsts.EXHIBITION_RESULT_FINAL + 1);
		enter(ann, 1, AppConsts.EXHIBITION_RESULT_FINAL + 1);
		// A result of EXHIBITION_RESULT_FINAL does not count as a win, while FINAL + 1 does, so
		// Cid has no wins.
		enter(cid, 1, AppConsts.EXHIBITION_RESULT_FINAL);
		// The arguments are level, cash and seeds, in that order, and each is sent to updateUser.
		rank(ann, 3, 100, 20);
		rank(bob, 1, 900, 5);
		rank(cid, 2, 300, 40);

		assertEquals(Arrays.asList("Bob Cash: $900", "Cid Cash: $300", "Ann Cash: $100"),
				rows(TopCashActivity.class, R.id.topCashLinearLayout1));
		assertEquals(Arrays.asList("Ann Level: 3", "Cid Level: 2", "Bob Level: 1"),
				rows(TopChampActivity.class, R.id.levelChampLinearLayout1));
		assertEquals(Arrays.asList("Cid Respect: 40", "Ann Respect: 20", "Bob Respect: 5"),
				rows(TopSeedsActivity.class, R.id.topSeedsStrips));
		// Only two rows appear, because Cid, with zero wins, is left off the exhibition board.
		assertEquals(Arrays.asList("Bob Wins: 2", "Ann Wins: 1"),
				rows(TopExhibitionActivity.class, R.id.topExhibitionsStrips));
	}

	private void enter(int player, int exhibition, int result) {
		// The JSON is built by hand, so the field names must match those the server reads.
		server.call("enterPlayerExhibition", params("userExhibit", "{\"PlayerId\":" + player
				+ ",\"ExhibitionId\":" + exhibition + ",\"Result\":" + result + "}"));
	}

	private void rank(int player, int level, int cash, int seeds) {
		server.call("updateUser", params("user", "{\"UserId\":" + player + ",\"Level\":" + level
				+ ",\"Cash\":" + cash + ",\"Seeds\":" + seeds + "}"));
	}

	/** The board's rows, each as its texts joined by spaces, once the list has arrived. */
	private List<String> rows(Class<? extends Activity> board, int strip) {
		Activity a = open(board);
		ViewGroup rows = (ViewGroup) a.findViewById(strip);
		// The list arrives asynchronously, so the method waits for at least one row; a board that
		// stays empty ends in a timeout.
		waitFor(board.getSimpleName() + "'s list", () -> rows.getChildCount() > 0);
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < rows.getChildCount(); i++)
			list.add(texts(rows.getChildAt(i)).trim().replace('\n', ' '));
		return list;
	}
}
