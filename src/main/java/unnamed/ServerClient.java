/*
 * Sends one HTTP GET at a time to the ROOT_URL application property, from a background worker that
 * polls a state machine about every 200 ms. enqueue moves state from 0 to 1. The worker then sends
 * requestParam and moves to 2 on success or after three failed tries. State 2 returns to 0 through
 * clearResponse, or by itself 3 seconds after the response. Callers read responseCode and
 * responseBody while hasResponse is true.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import jo.milllab.tashMatash.Main;

public final class ServerClient implements Runnable {
	private static ServerClient instance = null;

	/**
	 * Read once, when the class initialises.
	 */
	private static final String rootUrl = Main.getInstance().getAppProperty("ROOT_URL");

	/**
	 * 0 idle, 1 request pending, 2 response ready.
	 */
	private volatile int state = 0;
	public String requestParam = null;
	public int responseCode = 0;
	public String responseBody = null;
	private long lastRequestTime = 0L;
	private long lastResponseTime = 0L;
	private int failCount = 0;
	private volatile boolean stopRequested = true;
	private volatile boolean workerRunning = false;

	public static ServerClient getInstance() {
		if (instance == null) {
			instance = new ServerClient();
		}
		return instance;
	}

	/**
	 * Starts the worker at once; without a root URL, construction fails.
	 */
	public ServerClient() {
		if ((rootUrl != null) && (rootUrl.length() > 0)) {
			startWorker();
			return;
		}
		throw new IllegalArgumentException("no URL");
	}

	public final boolean enqueue(String params) {
		// Rejected while a request is pending or a response is still held.
		if ((state != 0) || (params == null) || (params.length() <= 0)) {
			return false;
		}
		requestParam = params;
		state = 1;
		return true;
	}

	/**
	 * Always returns true. responseCode stays 0 when nothing arrives or the code cannot be parsed,
	 * and becomes -1 when the body has no CODE tag.
	 */
	private boolean sendRequest(String params) {
		responseCode = 0;
		responseBody = null;

		// params are appended unchanged, so callers must pass them already in query form.
		String url = rootUrl + "?" + params;
		HttpConnection httpConn = null;
		InputStream inputStream = null;
		try {
			httpConn = (HttpConnection)Connector.open(url);
			inputStream = httpConn.openInputStream();
		} catch (Exception ex) {
			return true;
		}

		ByteArrayOutputStream bout = new ByteArrayOutputStream();

		try {
			int ch = 0;
			while ((ch = inputStream.read()) != -1) {
				bout.write(ch);
			}
		} catch (Exception ex) {
			return true;
		}
		try {
			inputStream.close();
			httpConn.close();
		} catch (Exception e) {
		}

		if (bout.size() > 0) {
			try {
				String content = new String(bout.toByteArray(), "UTF-8");
				String sCode = null;
				if ((sCode = extractTag("CODE", content)) != null) {
					responseCode = Integer.parseInt(sCode);
					responseBody = content;
				} else {
					responseCode = -1;
					responseBody = null;
				}
			} catch (Exception ex) {
				return true;
			}
		}
		return true;
	}

	private void startWorker() {
		stopRequested = false;
		// If the worker is still running after a stop request, clearing the flag lets that thread
		// continue instead of starting a second one.
		if (workerRunning) {
			return;
		}
		(new Thread(this)).start();
	}

	/**
	 * Blocks the caller until the worker loop has exited.
	 */
	public final void stopWorker() {
		stopRequested = true;
		while (workerRunning) {
			try {
				Thread.sleep(200L);
			} catch (Exception ex) {
			}
		}
	}

	public final void run() {
		long lastLoop = 0L;

		workerRunning = true;
		while (!stopRequested) {
			lastLoop = System.currentTimeMillis();
			switch (state) {
			case 1:
				// Tries are at least 3 seconds apart. A response code of 0 or less counts as a
				// failure, and the third one in a row still moves to state 2.
				if (lastLoop >= lastRequestTime + 3000L) {
					sendRequest(requestParam);
					if (responseCode <= 0) {
						failCount++;
						if (failCount >= 3) {
							failCount = 0;
							state = 2;
						}
					} else {
						failCount = 0;
						state = 2;
					}
					lastResponseTime = System.currentTimeMillis();
					lastRequestTime = System.currentTimeMillis();
				}
				break;
			case 2:
				// An unclaimed response is dropped 3 seconds after it arrived.
				if (lastLoop >= lastResponseTime + 3000L) {
					state = 0;
				}
				break;
			}
			// Sleeps for the rest of the 200 ms period: a pass that took 50 ms sleeps 150 ms.
			lastLoop = 200L - System.currentTimeMillis() + lastLoop;
			if (lastLoop > 0L) {
				try {
					Thread.sleep(lastLoop);
				} catch (Exception e) {
				}
			}
		}
		workerRunning = false;
	}

	public final boolean isBusy() {
		return (state == 1);
	}

	public final boolean hasResponse() {
		return (state == 2);
	}

	public final void clearResponse() {
		if (state == 2) {
			state = 0;
		}
	}

	/**
	 * Returns the text between the first start tag and the first end tag, so "<CODE>200</CODE>"
	 * gives "200".
	 */
	public static String extractTag(String tag, String haystack) {
		String result = null;

		String sTagStart = "<" + tag + ">";
		String sTagEnd = "</" + tag + ">";
		int tagStart = haystack.indexOf(sTagStart);
		int tagEnd = haystack.indexOf(sTagEnd);

		if ((haystack != null) && (tagStart != -1) && (tagEnd != -1)) {
			result = haystack.substring(tagStart + sTagStart.length(), tagEnd);
		}
		return result;
	}
}
