/*
 * Stand-in for the game's online score server, which can't be had: a small HTTP server that keeps
 * its own table of the ten best scores, best first, while it runs.
 *
 *   java stubs/server/scoreserver/ScoreServer.java [port]      (port 8080 by default)
 *
 * GET <any path>?a=21&un=<name>&uph=<phone>&sc=<score> adds the score; ?a=22&uph=<phone> only asks.
 * Both answer <CODE>1</CODE> and the table as <PLAYER1><NAME>..</NAME><SCORE>..</SCORE></PLAYER1>
 * and so on; a request it can't take answers <CODE>2</CODE>.
 */
package scoreserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

public final class ScoreServer implements Runnable {
	public static final int TABLE_SIZE = 10;

	private final ServerSocket socket;
	private final String[] names = new String[TABLE_SIZE];
	private final int[] scores = new int[TABLE_SIZE];
	private int count = 0;

	/** Listens on the loopback address; port 0 takes a free one. */
	public ScoreServer(int port) throws IOException {
		socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
	}

	public int getPort() {
		return socket.getLocalPort();
	}

	public void close() throws IOException {
		socket.close();
	}

	public void run() {
		while (!socket.isClosed()) {
			try (Socket client = socket.accept()) {
				BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), "UTF-8"));
				String requestLine = in.readLine();
				for (String header = in.readLine(); header != null && header.length() > 0; header = in.readLine()) {
				}
				byte[] body = answer(requestLine).getBytes("UTF-8");
				OutputStream out = client.getOutputStream();
				out.write(("HTTP/1.0 200 OK\r\nContent-Type: text/plain; charset=UTF-8\r\nContent-Length: " + body.length
						+ "\r\nConnection: close\r\n\r\n").getBytes("US-ASCII"));
				out.write(body);
				out.flush();
			} catch (IOException e) {
				// a closed socket ends the loop; a broken client is dropped
			}
		}
	}

	/**
	 * The phone sends its parameters as they are, so the target is all that stands between the
	 * method and the protocol version, spaces included.
	 */
	synchronized String answer(String requestLine) {
		int start = requestLine == null ? -1 : requestLine.indexOf(' ');
		int end = requestLine == null ? -1 : requestLine.lastIndexOf(" HTTP/");
		if (start < 0 || end <= start) {
			return "<CODE>2</CODE>";
		}
		String target = requestLine.substring(start + 1, end);
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : target.substring(target.indexOf('?') + 1).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(pair.substring(0, eq), pair.substring(eq + 1));
			}
		}
		String action = params.get("a");
		if ("21".equals(action)) {
			try {
				add(params.containsKey("un") ? params.get("un") : "", Integer.parseInt(params.get("sc")));
			} catch (NumberFormatException e) {
				return "<CODE>2</CODE>";
			}
		} else if (!"22".equals(action)) {
			return "<CODE>2</CODE>";
		}
		StringBuilder reply = new StringBuilder("<CODE>1</CODE>");
		for (int i = 0; i < count; i++) {
			reply.append("<PLAYER").append(i + 1).append("><NAME>").append(names[i]).append("</NAME><SCORE>")
					.append(scores[i]).append("</SCORE></PLAYER").append(i + 1).append('>');
		}
		return reply.toString();
	}

	/** Puts the score in its place, best first; one below all of a full table drops out. */
	private void add(String name, int score) {
		int place = 0;
		while (place < count && scores[place] >= score) {
			place++;
		}
		if (place >= TABLE_SIZE) {
			return;
		}
		for (int i = Math.min(count, TABLE_SIZE - 1); i > place; i--) {
			names[i] = names[i - 1];
			scores[i] = scores[i - 1];
		}
		names[place] = name;
		scores[place] = score;
		count = Math.min(count + 1, TABLE_SIZE);
	}

	public static void main(String[] args) throws IOException {
		ScoreServer server = new ScoreServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Score server stand-in on http://localhost:" + server.getPort() + "/score");
		server.run();
	}
}
