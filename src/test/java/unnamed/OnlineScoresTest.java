/*
 * Runs the MIDlet against a local ScoreServer whose URL reaches it as ROOT_URL through
 * Phone.toMainMenu. The tests also call the server directly with HTTP GETs: a=21 adds a name and
 * score, and a=22 returns the table, as the assertions use them. They cover the fetch from the
 * scores screen, the upload offered after a lost competition, a refused upload and a server that
 * cannot be reached. @After closes the server so its port and thread do not leak into the next
 * test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.util.Vector;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;

import scoreserver.ScoreServer;

/** The MIDlet against the score server stand-in on a free local port. */
public class OnlineScoresTest {
	/**
	 * Started by each test that needs it; tests without a server leave it null, and stopServer
	 * skips those.
	 */
	private ScoreServer server;

	private String startServer() throws Exception {
		// Port 0 lets the system choose a free port, which getPort then reports for the URL.
		server = new ScoreServer(0);
		new Thread(server).start();
		return "http://localhost:" + server.getPort() + "/score";
	}

	@After
	public void stopServer() throws Exception {
		if (server != null) {
			server.close();
		}
	}

	/**
	 * Reads the whole response body one byte at a time and decodes it as UTF-8.
	 */
	private static String get(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			for (int b = in.read(); b >= 0; b = in.read()) {
				out.write(b);
			}
			return out.toString("UTF-8");
		}
	}

	private static void openHighScoresAndFetch(Phone phone) throws Exception {
		phone.openFromMainMenu(2, "ScoresMenu");
		phone.press(Phone.FIRE);
		phone.waitFor("ScoresScreen");
		// The left soft key on the scores screen opens the scene that talks to the server. Callers
		// then wait for the scores screen to come back.
		phone.press(Phone.LEFT_SOFT);
		phone.waitFor("ScoreUploadScene");
	}

	/** Wins a competition match by one (21 points), loses the next and waits for the upload offer. */
	private static Object lostCompetitionOffer(Phone phone) throws Exception {
		// A 2-1 first-round win scores 1 * 1 * 6 + 15 = 21. Losing the next match 1-2 ends the
		// competition with that score.
		phone.startMatch(1);
		phone.endMatch(2, 1);
		phone.press(Phone.FIRE);
		phone.waitFor("PenaltyScene");
		phone.endMatch(1, 2);
		phone.press(Phone.FIRE);
		phone.waitFor("ScoreUploadScene");
		return phone.scene();
	}

	@Test
	public void theFetchFillsTheLocalTable() throws Exception {
		String url = startServer();
		get(url + "?a=21&un=BOB&uph=&sc=90");
		get(url + "?a=21&un=CAT&uph=&sc=120");
		Phone phone = Phone.toMainMenu(url);
		openHighScoresAndFetch(phone);
		phone.waitFor("ScoresScreen");
		Object settings = phone.the("GameSettings");
		assertEquals("CAT", ((String[]) Phone.get(settings, "scoreNames"))[0]);
		assertEquals(90, ((int[]) Phone.get(settings, "scoreValues"))[1]);
		Object first = ((Vector<?>) Phone.get(phone.scene(), "items")).elementAt(0);
		assertEquals("1. CAT", Phone.get(first, "text"));
		assertEquals("120", Phone.get(first, "value"));
	}

	@Test
	public void theUploadAddsTheScoreAndTheTableComesBackWithIt() throws Exception {
		String url = startServer();
		Phone phone = Phone.toMainMenu(url);
		Object offer = lostCompetitionOffer(phone);
		// The offer comes in mode 1, for "JOR " with 21 points. The left soft key sends it and
		// returns to the main menu.
		assertEquals(1, Phone.getInt(offer, "mode"));
		assertEquals("JOR ", Phone.get(offer, "userName"));
		assertEquals(21, Phone.getInt(offer, "score"));
		phone.press(Phone.LEFT_SOFT);
		phone.waitFor("MainMenu");
		// The server table now holds that entry first, and the local table has taken the score
		// too.
		assertTrue(get(url + "?a=22&uph=").contains("<PLAYER1><NAME>JOR </NAME><SCORE>21</SCORE></PLAYER1>"));
		assertEquals(21, ((int[]) Phone.get(phone.the("GameSettings"), "scoreValues"))[0]);
	}

	@Test
	public void aRefusedUploadReturnsTheBoxToItsOfferAndCloseLeavesWithoutSending() throws Exception {
		String url = startServer();
		final Phone phone = Phone.toMainMenu(url);
		final Object offer = lostCompetitionOffer(phone);
		// A name carrying "&a=0" changes the request's parameters. The test expects the server to
		// refuse with responseCode 2 and the scene to return to its offer state 0.
		Phone.set(offer, "userName", "JOR&a=0");
		phone.press(Phone.LEFT_SOFT);
		Phone.waitUntil("the refusal and the offer again", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return Phone.getInt(phone.the("ServerClient"), "responseCode") == 2
						&& Phone.getInt(offer, "state") == 0;
			}
		}, 15000);
		assertEquals(offer, phone.scene());
		// Closing with the right soft key sends nothing, so the server's table stays empty.
		phone.press(Phone.RIGHT_SOFT);
		phone.waitFor("MainMenu");
		assertEquals("<CODE>1</CODE>", get(url + "?a=22&uph="));
	}

	@Test
	public void withNoServerTheFetchGivesUpAfterThreeTries() throws Exception {
		// Binding port 0 and closing it again gives a port with nothing listening.
		ServerSocket free = new ServerSocket(0);
		String url = "http://localhost:" + free.getLocalPort() + "/score";
		free.close();
		Phone phone = Phone.toMainMenu(url);
		long start = System.currentTimeMillis();
		openHighScoresAndFetch(phone);
		phone.waitFor("ScoresScreen");
		// The three failed tries take at least 6 seconds in all. They leave responseCode at 0 and
		// the local table empty.
		assertTrue(System.currentTimeMillis() - start >= 6000);
		assertEquals(0, Phone.getInt(phone.the("ServerClient"), "responseCode"));
		assertNull(((String[]) Phone.get(phone.the("GameSettings"), "scoreNames"))[0]);
	}
}
