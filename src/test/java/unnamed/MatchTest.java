/*
 * Plays whole matches through the emulator with key presses, the way a user would. Phone's helpers
 * walk the menus to the match and fire at each prompt, and the outcome is then read from the
 * MIDlet's objects by reflection. Each test boots its own emulator to the main menu. Every wait
 * has a time limit, and the sleeps give the MIDlet's worker time to act on keys before values are
 * read.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;
import java.util.concurrent.Callable;

import org.junit.Test;

public class MatchTest {
	@Test
	public void aPracticeMatchPlaysToItsResult() throws Exception {
		final Phone phone = Phone.toMainMenu(null);
		phone.openFromMainMenu(0, "StartGameMenu");
		phone.press(Phone.FIRE);
		phone.waitFor("SelectPlayerMenu");
		// RIGHT then FIRE picks the second team, which the test expects to be "IRQ " (typeId 1)
		// against "JOR ". Both names keep a trailing space.
		phone.press(Phone.RIGHT, Phone.FIRE);
		phone.waitFor("PenaltyScene");
		final Object match = phone.the("PenaltyScene");
		Object[] players = (Object[]) Phone.get(match, "players");
		assertEquals("IRQ ", Phone.get(players[0], "name"));
		assertEquals(1, Phone.getInt(players[0], "typeId"));
		assertEquals("JOR ", Phone.get(players[1], "name"));

		phone.playOneKick();
		// The right soft key opens the in-game menu mid-match, and Fire there resumes.
		phone.press(Phone.RIGHT_SOFT);
		phone.waitFor("GameMenu");
		phone.press(Phone.FIRE);
		phone.waitFor("PenaltyScene");
		// The same players array and a single recorded kick across both sides show the match was
		// resumed, not restarted.
		assertSame(players, Phone.get(match, "players"));
		assertEquals(1, Phone.getInt(players[0], "writeIndex") + Phone.getInt(players[1], "writeIndex"));

		// Fires at every prompt for up to 240 seconds until the match reaches phase 3.
		phone.playUntil("the result", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return Phone.getInt(match, "phase") == 3;
			}
		}, 240000);
		int ownHits = Phone.getInt(players[0], "hits");
		int otherHits = Phone.getInt(players[1], "hits");
		// A finished match never ends with equal hits.
		assertNotEquals(ownHits, otherHits);
		phone.press(Phone.FIRE);
		phone.waitFor("MainMenu");
		// A win is counted only when the player's side has more hits.
		assertEquals(ownHits > otherHits ? 1 : 0, Phone.getInt(phone.the("GameSettings"), "matchesWon"));
	}

	@Test
	public void keysMoveTheAimAndTheTargetOnlyWhileHeld() throws Exception {
		Phone phone = Phone.toMainMenu(null);
		Object match = phone.startMatch(0);
		for (int turn = 0; turn < 2; turn++) {
			Thread.sleep(300);
			// In turnMode 0, Up and Down set the elevation. In the other mode, Fire first has to
			// leave step at 0, and then Up, Right and Left move the target.
			if (Phone.getInt(match, "turnMode") == 0) {
				assertHeldOnly(phone, match, Phone.UP, "elevation", 1);
				assertHeldOnly(phone, match, Phone.DOWN, "elevation", -1);
			} else {
				phone.press(Phone.FIRE);
				assertEquals(0, Phone.getInt(match, "step"));
				assertHeldOnly(phone, match, Phone.UP, "targetY", 1);
				assertHeldOnly(phone, match, Phone.RIGHT, "targetX", 1);
				assertHeldOnly(phone, match, Phone.LEFT, "targetX", -1);
			}
			phone.playOneKick();
			// Fire at the shown result moves on to the next turn, so the loop tests both kinds of
			// turn.
			phone.press(Phone.FIRE);
		}
	}

	/**
	 * Holding the key for 250 ms must move the value in the sign's direction. 300 ms after release
	 * it must not have changed, so movement comes only from the held key.
	 */
	private static void assertHeldOnly(Phone phone, Object match, int key, String value, int sign) throws Exception {
		int before = Phone.getInt(match, value);
		phone.keyDown(key);
		Thread.sleep(250);
		phone.keyUp(key);
		Thread.sleep(100);
		int released = Phone.getInt(match, value);
		assertTrue(value + " moves while the key is held", (released - before) * sign > 0);
		Thread.sleep(300);
		assertEquals(value + " stays once the key is let go", released, Phone.getInt(match, value));
	}

	@Test
	public void aCompetitionWinGoesToTheNextRoundAndALossEntersTheHighScores() throws Exception {
		final Phone phone = Phone.toMainMenu(null);
		phone.openFromMainMenu(1, "SettingsMenu");
		// Down twice and Fire open the name field. The multi-tap digits 2, 555 and 444 type A, L
		// and I. The left soft key accepts, and Down then Fire leave the settings.
		phone.press(Phone.DOWN, Phone.DOWN, Phone.FIRE, '2', '5', '5', '5', '4', '4', '4', Phone.LEFT_SOFT, Phone.DOWN, Phone.FIRE);
		phone.waitFor("MainMenu");
		assertEquals("ALI", Phone.get(phone.the("GameSettings"), "playerName"));

		Object match = phone.startMatch(1);
		Object list = phone.the("OpponentList");
		assertEquals("ALI", Phone.get(list, "selected.name"));
		// A 3-1 win in the first round scores margin 2 times round 1 times 6, plus 15, which makes
		// 27.
		phone.endMatch(3, 1);
		assertEquals(2 * 1 * 6 + 15, Phone.getInt(list, "score"));
		// While Fire is held, the navigator shows the next round's banner. The new match starts
		// once the key is released.
		phone.keyDown(Phone.FIRE);
		assertEquals("Round 2", Phone.get(phone.navigator, "message"));
		phone.keyUp(Phone.FIRE);
		phone.waitFor("PenaltyScene");
		assertEquals(1, Phone.getInt(list, "rounds"));
		// After the restart only the low two bits of the phase may be set.
		assertEquals(0, Phone.getInt(match, "phase") & ~3);

		// Losing the second match ends the competition. The 27 points go to the top of the local
		// table before the upload offer, which the right soft key declines.
		phone.endMatch(1, 3);
		Object settings = phone.the("GameSettings");
		assertEquals("ALI", ((String[]) Phone.get(settings, "scoreNames"))[0]);
		assertEquals(27, ((int[]) Phone.get(settings, "scoreValues"))[0]);
		phone.press(Phone.FIRE);
		phone.waitFor("ScoreUploadScene");
		phone.press(Phone.RIGHT_SOFT);
		phone.waitFor("MainMenu");
		phone.openFromMainMenu(2, "ScoresMenu");
		phone.press(Phone.FIRE);
		phone.waitFor("ScoresScreen");
		Object first = ((Vector<?>) Phone.get(phone.scene(), "items")).elementAt(0);
		assertEquals("1. ALI", Phone.get(first, "text"));
		assertEquals("27", Phone.get(first, "value"));
	}

	@Test
	public void statisticsShowTheNewFiguresAfterAMatch() throws Exception {
		Phone phone = Phone.toMainMenu(null);
		phone.openFromMainMenu(2, "ScoresMenu");
		phone.press(Phone.DOWN, Phone.FIRE);
		phone.waitFor("StatsMenu");
		// A fresh install shows four zero figures. The helper below joins them in list form.
		assertEquals("[0, 0, 0, 0 : 00]", values(phone.scene()));
		phone.press(Phone.RIGHT_SOFT);
		phone.waitFor("ScoresMenu");
		phone.press(Phone.RIGHT_SOFT);
		phone.waitFor("MainMenu");

		phone.startMatch(1);
		// A 2-1 competition win. Afterwards the right soft key opens the in-game menu, whose third
		// item leads to the statistics.
		phone.endMatch(2, 1);
		phone.press(Phone.RIGHT_SOFT);
		phone.waitFor("GameMenu");
		phone.press(Phone.DOWN, Phone.DOWN, Phone.FIRE);
		phone.waitFor("StatsMenu");
		Object settings = phone.the("GameSettings");
		assertTrue(Phone.get(settings, "playTime") + " ms played", ((Long) Phone.get(settings, "playTime")) > 0);
		// The first figure must match GameSettings.goals. The time still reads 0 : 00 even though
		// playTime is above zero.
		assertEquals("[" + Phone.getInt(settings, "goals") + ", 1, 1, 0 : 00]", values(phone.scene()));
	}

	/**
	 * Collects each item's value string in menu order. Vector.toString renders them as "[a, b]".
	 */
	private static String values(Object statsMenu) throws Exception {
		Vector<String> values = new Vector<String>();
		for (Object item : (Vector<?>) Phone.get(statsMenu, "items")) {
			values.add((String) Phone.get(item, "value"));
		}
		return values.toString();
	}
}
