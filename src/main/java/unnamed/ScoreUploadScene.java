/*
 * Overlay dialog that asks whether to send a score, then runs the upload through ServerClient as a
 * state machine advanced by tick. BEGIN waits for confirm, UPLOAD enqueues a request, and
 * UPLOADING animates dots while the client is busy and then reads the response. FINISHED and AFTER
 * decide where to go next. A reply with code 1 carries a top-score table that overwrites the
 * GameSettings scores and is saved. paint uses backScene, onCancel shows nextScene, and onEnter
 * puts score into the text, so these fields are set before the scene is entered.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ScoreUploadScene extends Scene {

	/**
	 * MODE_SESSION sends a=22 with only secondName; MODE_LOCAL sends a=21 with userName,
	 * secondName and score.
	 */
	public int mode = MODE_SESSION;
	public int state = STATE_BEGIN;

	public Scene backScene = null;
	public Scene nextScene = null;

	private Vector lines = null;

	public String userName = null;
	public int score = 0;

	public int dotCount = 0;
	private int frameTick = 0;

	public ScoreUploadScene(int mode) {
		this.mode = mode;
	}

	/**
	 * Only BEGIN reacts to confirm; in every other state the key is consumed and ignored.
	 */
	public final boolean onConfirm() {
		switch (state) {
			case STATE_BEGIN :
				state = STATE_UPLOAD;
				return true;
		}

		return true;
	}

	public final boolean onCancel() {
		// Closing always leaves for nextScene, even during an upload; nothing here withdraws a
		// request already queued.
		Navigator.getInstance().show(nextScene);
		return true;
	}

	public final long getDelay() {
		return 50;
	}

	public final boolean onEnter() {
		// frameTick is not reset here, so the dot timing continues from its previous value.
		dotCount = 0;

		// Lines wrap at 126 pixels (160-34), and the score is added as its own final line.
		lines = Localizer.wrapText(Localizer
				.getText("ONLINE_UPLOAD_CONFIRM"), 160 - 34, Screen.boldSmall);
		lines.addElement(Localizer.getText("SCENE_SCORE") + " : " + score);

		return false;
	}

	public final boolean onShow() {
		if (super.onShow())
			return true;

		return false;
	}

	public final void tick() {
		switch (state) {
			case STATE_UPLOAD :
				boolean enqueued = false;

				switch (mode) {
					case MODE_SESSION :
						enqueued = ServerClient
								.getInstance()
								.enqueue(
										"a=22&uph="
												+ (GameSettings
														.getInstance().secondName == null
														? ""
														: GameSettings
																.getInstance().secondName));
						break;
					case MODE_LOCAL :
						enqueued = ServerClient.getInstance().enqueue(
								"a=21&un=" + userName + "&uph="
										+ (GameSettings.getInstance().secondName == null
												? ""
												: GameSettings
														.getInstance().secondName)
										+ "&sc=" + score);
						break;
				}

				// If enqueue returns false, the state stays at UPLOAD and the next tick tries
				// again.
				if (enqueued)
					state = STATE_UPLOADING;
				break;
			case STATE_UPLOADING :
				if (ServerClient.getInstance().isBusy()) {
					// The dot count goes up on every sixth busy tick: frameTick 0 gives 1 dot,
					// frameTick 6 gives 2.
					if ((frameTick % 6) == 0)
						dotCount++;
					frameTick++;
					break;
				}

				if (ServerClient.getInstance().hasResponse()) {
					// Codes -1, 0 and 2 all lead to AFTER. Any other code leaves the state
					// unchanged, but the response is still cleared.
					switch (ServerClient.getInstance().responseCode) {
						case -1 :
						case 0 :
						case 2 :
							state = STATE_AFTER;
							break;
						case 1 :
							String playersDataStr = ServerClient
									.getInstance().responseBody;

							String playerData;
							String playerTag;
							// Slot i reads tag PLAYER(i+1). A missing tag or a non-numeric SCORE
							// blanks only that slot (null, 0) rather than dropping the whole
							// table.
							for (int i = 0; i < GameSettings.getInstance().scoreNames.length; i++) {
								playerTag = "PLAYER" + (i + 1);
								playerData = ServerClient.extractTag(
										playerTag, playersDataStr);
								try {
									GameSettings.getInstance().scoreNames[i] = ServerClient
											.extractTag("NAME",
													playerData);
									GameSettings.getInstance().scoreValues[i] = Integer
											.parseInt(ServerClient
													.extractTag(
															"SCORE",
															playerData));
								} catch (Exception e) {
									GameSettings.getInstance().scoreNames[i] = null;
									GameSettings.getInstance().scoreValues[i] = 0;
								}
							}
							// Saved once, after every slot has been filled.
							GameSettings.getInstance().saveScores();
							state = STATE_FINISHED;
							break;
					}
					ServerClient.getInstance().clearResponse();
				}
				break;
			case STATE_FINISHED :
				onCancel();
				break;
			case STATE_AFTER :
				// Session mode closes the dialog; local mode goes back to BEGIN so the user can
				// confirm again.
				switch (mode) {
					case MODE_SESSION :
						onCancel();
						break;
					case MODE_LOCAL :
						state = STATE_BEGIN;
						break;
				}
				break;
		}

		// Runs in every state, so each tick ends with a repaint that blocks until it is done.
		Scene.repaintCurrent();
	}

	public final void paint(Graphics g) {
		// The earlier scene is drawn first, so the dialog box appears on top of it.
		backScene.paint(g);

		g.setColor(8192);
		g.fillRect(22, 62, 132, 83);
		g.setColor(48896);
		g.drawRect(22, 62, 132, 83);

		g.setColor(16384);
		g.fillRect(0, 192, 176, 16);

		switch (state) {
			case STATE_BEGIN :
				Draw.setFont(g, Screen.boldSmall);

				// Centres the block vertically in 208 pixels. With font height 12 and 4 lines, y =
				// (208 - 14*4) >> 1 = 76.
				int y = (208 - (Screen.boldSmall.getHeight() + 2)
						* lines.size()) >> 1;
				for (int i = 0; i < lines.size(); i++) {
					Draw.drawText(g, 4473924, 16746496, (String) lines.elementAt(i), 88, y, Graphics.HCENTER | Graphics.TOP, -1);
					y += Screen.boldSmall.getHeight() + 2;
				}
				break;
			case STATE_UPLOAD :
			case STATE_UPLOADING :
				String message = Localizer.getText("ONLINE_CONNECTING");
				// x is measured with three dots, so the text does not shift as dotCount%4 adds 0-3
				// dots.
				int x = (176 - Screen.boldSmall
						.stringWidth(message + "...")) >> 1;
				for (int i = 0; i < dotCount % 4; i++)
					message += '.';

				Draw.setFont(g, Screen.boldSmall);
				Draw.drawText(g, 4473924, 16746496, message, x, (208 - Screen.boldSmall.getHeight()) >> 1, Graphics.LEFT | Graphics.TOP, -1);
				break;
		}

		// FINISHED and AFTER draw no command labels.
		switch (state) {
			case STATE_BEGIN :
				Screen.drawCommands(g, "COMMAND_SELECT", "COMMAND_CLOSE");
				break;
			case STATE_UPLOAD :
			case STATE_UPLOADING :
				Screen.drawCommands(g, "", "COMMAND_CLOSE");
				break;
		}
	}

	public static final int MODE_SESSION = 0;
	public static final int MODE_LOCAL = 1;

	public static final int STATE_BEGIN = 0;
	public static final int STATE_UPLOAD = 1;
	public static final int STATE_UPLOADING = 2;
	public static final int STATE_FINISHED = 3;
	public static final int STATE_AFTER = 4;

}
