/*
 * Full-screen canvas singleton that runs the scene lifecycle on its own worker thread and passes
 * input and painting to the current Scene. The low bits of state hold the phase: 0 entering, 1
 * showing, 2 ticking, 3 idle, 4 switching. show queues a scene and sets phase 4. The worker calls
 * onHide until it returns false, swaps in the queued scene, then repeats onEnter and onShow until
 * each returns false, and ticks after that. Keys reach the scene only in phases 2 and 3. When the
 * loop ends, sound and the server worker are stopped and the MIDlet is destroyed.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import jo.milllab.tashMatash.Main;

public final class Navigator extends Draw implements Runnable {
	private static Image backBuffer = null;
	private static Navigator instance = null;
	// low bits: current phase; 8: stop requested; 16: worker thread running
	public volatile int state = 4;
	public String message = null;
	public Scene previousScreen = null;
	private Scene currentScreen = null;
	private Scene pendingScreen = null;
	private Thread thread = null;
	/**
	 * Target length of one worker pass in milliseconds. A negative value reaching phase 1 sends
	 * the scene to phase 3 instead of ticking.
	 */
	private long delayMs = -1;

	public static Navigator getInstance() {
		if (instance == null) {
			instance = new Navigator();
		}
		return instance;
	}

	private Navigator() {
		// The size is fixed at 176x208 through Draw, and the worker starts before getInstance
		// returns.
		super(176, 208);
		setFullScreenMode(true);
		setTitle(null);
		startThread();
	}

	private void startThread() {
		// If a worker is already running, clearing the stop flag lets it continue; no second
		// thread is started.
		if ((state & 16) != 0) {
			state &= -9;
			return;
		}
		state = 3;
		thread = new Thread(this);
		thread.start();
	}

	/**
	 * Asks a running worker to stop, which ends the application.
	 */
	public final void requestStop() {
		if ((state & 16) == 0) {
			// With no worker, this only resets the phase and stops nothing.
			state = 4;
		} else {
			state |= 8;
		}
	}

	public final void show(Scene screen) {
		pendingScreen = screen;
		// Mask 24 keeps the stop and running flags while the phase becomes 4.
		state = 4 | (state & 24);
	}

	public final synchronized void keyPressed(int keyCode) {
		if (currentScreen == null) {
			return;
		}
		// -25 is ~24, which strips both flags and leaves only the phase.
		switch (state & -25) {
		case 2:
		case 3:
			int gameAction = 0;
			switch (keyCode) {
			case Canvas.KEY_NUM0:
			case Canvas.KEY_NUM1:
			case Canvas.KEY_NUM2:
			case Canvas.KEY_NUM3:
			case Canvas.KEY_NUM4:
			case Canvas.KEY_NUM5:
			case Canvas.KEY_NUM6:
			case Canvas.KEY_NUM7:
			case Canvas.KEY_NUM8:
			case Canvas.KEY_NUM9:
				// There is no return here, so a digit also reaches getGameAction below and can
				// trigger a direction handler if the device maps it.
				currentScreen.onKey(keyCode - Canvas.KEY_NUM0);
				break;
			default:
				break;
			}
			switch (keyCode) {
			// The clear key (-8) and the right and left soft keys (-7, -6) map to onClear, onCancel and
			// onConfirm.
			case -8:
				currentScreen.onClear();
				return;
			case -7:
				currentScreen.onCancel();
				return;
			case -6:
				currentScreen.onConfirm();
				return;
				
			default:
				gameAction = getGameAction(keyCode);
				switch (gameAction) {
				case Canvas.LEFT:
					currentScreen.onLeft(false);
					return;
				case Canvas.DOWN:
					currentScreen.onDown(false);
					return;
				case Canvas.UP:
					currentScreen.onUp(false);
					return;
				case Canvas.RIGHT:
					currentScreen.onRight(false);
					return;
				case Canvas.FIRE:
					currentScreen.onFire(false);
					return;
				default:
					return;
				}
			}
		default:
			return;
		}
	}

	/**
	 * Releases are reported only for directions; soft keys, clear and fire are ignored.
	 */
	public final synchronized void keyReleased(int keyCode) {
		if (currentScreen == null) {
			return;
		}
		switch (state & -25) {
		case 2:
		case 3:
			int gameAction = 0;
			switch (keyCode) {
			case -8:
				return;
			case -7:
				return;
			case -6:
				return;
			default:
				gameAction = getGameAction(keyCode);
				switch (gameAction) {
				case Canvas.UP:
					currentScreen.onUpReleased();
					return;
				case Canvas.DOWN:
					currentScreen.onDownReleased();
					return;
				case Canvas.LEFT:
					currentScreen.onLeftReleased();
					return;
				case Canvas.RIGHT:
					currentScreen.onRightReleased();
					return;
				default:
					return;
				}
			}
		default:
			return;
		}
	}

	public final void pointerPressed(int x, int y) {
		if (currentScreen == null) {
			return;
		}
		switch (state & -25) {
		case 2:
		case 3:
			break;
		}
	}

	public final void pointerDragged(int x, int y) {
		if (currentScreen == null) {
			return;
		}
		switch (state & -25) {
		case 2:
		case 3:
			break;
		}
	}

	public final void pointerReleased(int x, int y) {
		if (currentScreen == null) {
			return;
		}
		switch (state & -25) {
		case 2:
		case 3:
			break;
		}
	}

	public final void showNotify() {
		if (currentScreen == null) {
			return;
		}
		switch (state & -25) {
		case 2:
		case 3:
			break;
		}
	}

	public final void hideNotify() {
		if (currentScreen == null) {
			return;
		}
		switch (state & -25) {
		case 2:
		case 3:
			break;
		}
	}

	public final void run() {
		long startTime = 0;
		state |= 16;
		// The loop ends when the running bit is cleared or the stop bit is set.
		while ((state & 16) != 0 && (state & 8) == 0) {
			 startTime = System.currentTimeMillis();
			switch (state & -25) {
			case 0:
				// With no scene the worker idles in phase 3 at 64 ms per pass.
				if (currentScreen == null) {
					delayMs = 64;
					state = 3 | (state & 24);
					break;
				} else if (!currentScreen.onEnter()) {
					delayMs = currentScreen.getDelay();
					state = 1 | (state & 24);
					currentScreen.fullRepaint = true;
					Scene.repaintCurrent();
					message = null;
				}
				break;
			case 1:
				if (currentScreen == null) {
					delayMs = 64;
					state = 3 | (state & 24);
					break;
				} else if (!currentScreen.onShow()) {
					// A negative scene delay leaves the scene idle in phase 3 rather than ticking.
					if (delayMs < 0L) {
						delayMs = 64;
						state = 3 | (state & 24);
						break;
					}
					state = 2 | (state & 24);
				}
				break;
			case 2: // tick
				if (currentScreen != null) {
					currentScreen.tick();
				}
				break;
			// The switch waits while the current scene's onHide returns true.
			case 4:
				// The switch waits while onHide returns true.
				if (currentScreen != null && currentScreen.onHide()) {
					break;
				} else {
					// An upload scene is never recorded as previousScreen, so previousScreen keeps
					// the scene shown before it.
					if (!(currentScreen instanceof ScoreUploadScene)) {
						previousScreen = currentScreen;
					}
					// A null pending scene is allowed; phase 0 then idles at 64 ms on the next
					// pass.
					currentScreen = pendingScreen;
					pendingScreen = null;
					state = 0 | (state & 24);
					if (currentScreen != null) {
						currentScreen.fullRepaint = true;
						break;
					}
				}
				break;
			}
			// The pass is padded to delayMs. Example: delay 64 with 20 ms of work sleeps 44 ms,
			// and work longer than the delay skips the sleep.
			final long sleepTime = (delayMs - System.currentTimeMillis()) + startTime;
			if (sleepTime > 0) {
				try {
					Thread.sleep(sleepTime);
				} catch (Exception e) {
				}
			}
		}
		// The running bit is cleared before shutdown so startThread would create a new worker.
		state &= -17;
		Sound.getInstance().stop();
		ServerClient.getInstance().stopWorker();
		Main.getInstance().notifyDestroyed();
	}

	/**
	 * Synchronized with the key handlers, so a key event is never handled in the middle of a
	 * paint. The back buffer is built once at the static screen size.
	 */
	public final synchronized void paint(Graphics g) {
		if (currentScreen == null) {
			return;
		}
		Graphics graphics;
		if (backBuffer == null) {
			backBuffer = Image.createImage(Draw.screenWidth, Draw.screenHeight);
		}
		graphics = backBuffer.getGraphics();
		Screen.clipToScreen(graphics);
		switch (state & -25) {
		case 0:
			// Phase 0 shows the loading screen and message instead of the scene.
			Screen.drawLoadingScreen(graphics, message, currentScreen.fullRepaint);
			break;
		default:
			currentScreen.paint(graphics);
			break;
		}
		// fullRepaint is cleared after every paint, so a flag set by the worker affects only the
		// next frame.
		currentScreen.fullRepaint = false;
		g.drawImage(backBuffer, 0, 0, Graphics.LEFT | Graphics.TOP);
	}
}
