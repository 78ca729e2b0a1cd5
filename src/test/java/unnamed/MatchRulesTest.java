/*
 * Checks a penalty match's rules by calling the MIDlet's own classes through reflection, with no
 * key presses or scene ticking. newMatch boots the emulator once per test, keeps the PenaltyScene
 * singleton, and gives each match two fresh EventHistory sides. judge writes kick results into
 * those sides and forces the scene to its result step, so that a single onFire applies the scoring
 * rules. shoot and shootOnce place the ball by hand and call its update directly. The assertions
 * read phase 1 as the regular series, 2 as sudden death and 3 as the finished match.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The rules a match rests on, run in the MIDlet's own classes with no scene ticking. */
public class MatchRulesTest {
	/**
	 * Codes handed to EventHistory.addResult; the assertions treat 1 as a scored kick and 2 as a
	 * missed one.
	 */
	private static final int GOAL = 1, MISS = 2;

	/**
	 * Set on the first newMatch and reused by later matches in the same test, so the emulator
	 * boots once per test method.
	 */
	private Phone phone;
	/**
	 * The PenaltyScene singleton; each new match runs on this same object.
	 */
	private Object match;
	/**
	 * The player's side ("ALI"), built again for every match so no kicks carry over.
	 */
	private Object own;
	private Object other;

	private void newMatch(int gameMode) throws Exception {
		// Only the first call boots to the main menu and runs Preloader.startGame; later matches
		// in the same test reuse that loaded state.
		if (phone == null) {
			phone = Phone.toMainMenu(null);
			match = phone.the("PenaltyScene");
			phone.call(phone.the("Preloader"), "startGame", true, new int[] { 0, 1 });
		}
		own = phone.make("EventHistory", "ALI", 0);
		other = phone.make("EventHistory", "CPU", 1);
		Object list = phone.the("OpponentList");
		// The tests pass 0 for practice and 1 for competition. The selected side is this match's
		// own side, and a competition win is expected to score into this list.
		Phone.set(list, "gameMode", gameMode);
		Phone.set(list, "selected", own);
		phone.call(match, "startMatch", own, other);
	}

	/** Records the kicks of both sides, then fires at step 6 in the given phase; returns the phase after. */
	private int judge(int phase, int[] ownKicks, int[] otherKicks) throws Exception {
		// The player's kicks are recorded first, then the other side's, each in order; nothing is
		// judged until onFire.
		for (int kick : ownKicks) {
			phone.call(own, "addResult", kick);
		}
		for (int kick : otherKicks) {
			phone.call(other, "addResult", kick);
		}
		// Step 6 is the shown kick result, so the Fire press there judges the tallies instead of
		// starting a new kick.
		Phone.set(match, "phase", phase);
		Phone.set(match, "step", 6);
		phone.call(match, "onFire", true);
		return Phone.getInt(match, "phase");
	}

	@Test
	public void theSeriesEndsAfterFiveEachOrWhenOneSideCannotCatchUpAndATieGoesToSuddenDeath() throws Exception {
		// Three goals to two after five kicks each ends the match at once (phase 3).
		newMatch(0);
		assertEquals(3, judge(1, new int[] { GOAL, GOAL, GOAL, MISS, MISS }, new int[] { GOAL, GOAL, MISS, MISS, MISS }));
		newMatch(0);
		// One goal each, with the player two kicks in and the other side one, leaves the result
		// open, so the phase stays 1.
		assertEquals(1, judge(1, new int[] { GOAL, MISS }, new int[] { GOAL }));
		newMatch(0);
		// At 3-0 after three kicks each, the other side has two kicks left and can reach at most
		// 2, so the series ends early.
		assertEquals(3, judge(1, new int[] { GOAL, GOAL, GOAL }, new int[] { MISS, MISS, MISS }));
		newMatch(0);
		// At 2-0 after two kicks each, the other side can still reach 3, so play goes on.
		assertEquals(1, judge(1, new int[] { GOAL, GOAL }, new int[] { MISS, MISS }));

		newMatch(0);
		// Two goals each after five kicks each is a tie and moves to sudden death (phase 2).
		assertEquals(2, judge(1, new int[] { GOAL, GOAL, MISS, MISS, MISS }, new int[] { GOAL, MISS, GOAL, MISS, MISS }));
		assertTrue((Boolean) Phone.get(match, "suddenDeath"));
		// Sudden death clears both sides' write indexes, so its kicks are recorded from slot 0.
		assertEquals(0, Phone.getInt(own, "writeIndex"));
		assertEquals(0, Phone.getInt(other, "writeIndex"));
		// A sudden-death round where both sides score keeps phase 2. A miss against a goal ends
		// the match.
		assertEquals(2, judge(2, new int[] { GOAL }, new int[] { GOAL }));
		assertEquals(3, judge(2, new int[] { MISS }, new int[] { GOAL }));
	}

	@Test
	public void aCompetitionWinScoresItsMarginTimesTheRoundAndAPracticeWinScoresNothing() throws Exception {
		newMatch(1);
		Object list = phone.the("OpponentList");
		// With rounds at 2 this is the third round: the expected score below multiplies the margin
		// by rounds + 1.
		Phone.set(list, "rounds", 2);
		// A 5-3 win has margin 2, so the score is 2 * 3 * 6 + 15 = 51, and GameSettings.tours
		// becomes 3.
		assertEquals(3, judge(1, new int[] { GOAL, GOAL, GOAL, GOAL, GOAL }, new int[] { GOAL, GOAL, GOAL, MISS, MISS }));
		assertEquals(2 * 3 * 6 + 15, Phone.getInt(list, "score"));
		assertEquals(3, Phone.getInt(phone.the("GameSettings"), "tours"));

		newMatch(0);
		// A practice win leaves the list's score at 51 from the match before. matchesWon reaches 2
		// because it counts both wins.
		assertEquals(3, judge(1, new int[] { GOAL, GOAL, GOAL, GOAL, GOAL }, new int[] { GOAL, MISS, MISS, MISS, MISS }));
		assertEquals(51, Phone.getInt(list, "score"));
		assertEquals(2, Phone.getInt(phone.the("GameSettings"), "matchesWon"));
	}

	/** Puts the ball just before the goal line and lets it fly until it is past or back. */
	private Object shoot(int x, int y, int vx) throws Exception {
		Object ball = Phone.get(match, "ball");
		phone.call(ball, "reset");
		Phone.set(ball, "pos.x", x);
		Phone.set(ball, "pos.y", y);
		// The ball starts short of the goal line, and four updates at this forward speed carry it
		// past the line or back from the woodwork.
		Phone.set(ball, "pos.z", 10600);
		Phone.set(ball, "vel.x", vx);
		Phone.set(ball, "vel.z", 8000);
		for (int i = 0; i < 4; i++) {
			phone.call(ball, "update");
		}
		return ball;
	}

	/** One update across the goal line (z 10830). */
	private Object shootOnce(int x, int y) throws Exception {
		Object ball = Phone.get(match, "ball");
		phone.call(ball, "reset");
		Phone.set(ball, "pos.x", x);
		Phone.set(ball, "pos.y", y);
		// Starting 30 short of the line makes the single update the crossing step itself.
		Phone.set(ball, "pos.z", 10800);
		Phone.set(ball, "vel.z", 8000);
		phone.call(ball, "update");
		return ball;
	}

	@Test
	public void theBallScoresMissesHitsTheWoodworkOrIsCaughtByTheKeeper() throws Exception {
		newMatch(0);
		Object keeper = Phone.get(match, "keeper");
		// Moving the keeper far to the side keeps him out of the goal, wide, over-the-bar and
		// woodwork checks.
		Phone.set(keeper, "position.x", 20000);

		Object ball = shoot(1000, 1000, 0);
		// The low three flag bits give the outcome: 1 goal, 2 miss, 3 caught.
		assertEquals("goal", 1, Phone.getInt(ball, "flags") & 7);
		ball = shoot(5000, 1000, 0);
		assertEquals("wide", 2, Phone.getInt(ball, "flags") & 7);
		ball = shoot(0, 3000, 0);
		assertEquals("over the bar", 2, Phone.getInt(ball, "flags") & 7);

		// At x 3660 the ball meets the post. It comes back with negative z speed and no outcome
		// bits set.
		ball = shoot(3660, 1000, 0);
		assertTrue("the post sends the ball back", Phone.getInt(ball, "vel.z") < 0);
		assertEquals(0, Phone.getInt(ball, "flags") & 7);
		// A shot at the bar's height sets bit 0x20 for woodwork and also rebounds.
		ball = shootOnce(0, 2440);
		assertEquals("the crossbar is woodwork", 0x20, Phone.getInt(ball, "flags") & 0x20);
		assertTrue("the crossbar sends the ball back", Phone.getInt(ball, "vel.z") < 0);

		// Winding up (pose 3) the keeper holds his hands (box 0) at 500..900 over the ground.
		phone.call(keeper, "startWindup");
		Phone.set(keeper, "position.x", 0);
		ball = shoot(0, 700, 0);
		// At height 700, inside the 500..900 hand box, the ball is caught (outcome 3).
		assertEquals("caught", 3, Phone.getInt(ball, "flags") & 7);
		// One more update checks that a caught ball is held: its position stays at (0, 700) and
		// its forward speed is 0.
		phone.call(ball, "update");
		assertEquals(0, Phone.getInt(ball, "pos.x"));
		assertEquals(700, Phone.getInt(ball, "pos.y"));
		assertEquals(0, Phone.getInt(ball, "vel.z"));

		// Shifted 300 to the side, the keeper meets the ball with his body rather than his hands.
		// It rebounds and is not caught.
		Phone.set(keeper, "position.x", 300);
		ball = shoot(0, 700, 0);
		assertTrue("the keeper's body sends the ball back", Phone.getInt(ball, "vel.z") < 0);
		assertFalse((Phone.getInt(ball, "flags") & 7) == 3);
	}

	@Test
	public void theOpponentListHoldsTheOtherTeamAndRefillsAfterAWin() throws Exception {
		// A fresh emulator, separate from the one newMatch uses.
		phone = Phone.toMainMenu(null);
		phone.the("SelectPlayerMenu");
		Object list = phone.the("OpponentList");
		// The chosen side has typeId 1, so the filled list must offer the typeId 0 team, named
		// "CPU".
		Phone.set(list, "selected", phone.make("EventHistory", "ALI", 1));
		phone.call(list, "fillSlots");
		Object[] slots = (Object[]) Phone.get(list, "slots");
		assertEquals(2, slots.length);
		Object opponent = phone.call(list, "currentOpponent");
		assertEquals(0, Phone.getInt(opponent, "typeId"));
		assertEquals("CPU", Phone.get(opponent, "name"));
		// The list has exactly one filled slot of the two.
		assertTrue(slots[0] == null ^ slots[1] == null);

		// Moving to the next opponent counts a round and builds a new opponent object of the same
		// team.
		phone.call(list, "nextOpponent");
		assertEquals(1, Phone.getInt(list, "rounds"));
		Object next = phone.call(list, "currentOpponent");
		assertNotSame(opponent, next);
		assertEquals(0, Phone.getInt(next, "typeId"));
	}
}
