package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Base for screens. Handlers return true when they consume the event, and the defaults consume
 * nothing.
 */
public abstract class Scene {

	public boolean enabled = true;

	public boolean onLeft(boolean canPause) {
		return false;
	}

	public boolean onRight(boolean canPause) {
		return false;
	}

	public boolean onUp(boolean canPause) {
		return false;
	}

	public boolean onDown(boolean canPause) {
		return false;
	}

	public boolean onFire(boolean canPause) {
		return false;
	}

	public boolean onConfirm() {
		return false;
	}

	public boolean onCancel() {
		return false;
	}

	public boolean isDone() {
		return false;
	}

	public boolean onKey(int code) {
		return false;
	}

	public boolean canExit() {
		return false;
	}

	public boolean canPause() {
		return false;
	}

	public boolean isModal() {
		return false;
	}

	public boolean isOverlay() {
		return false;
	}

	public abstract long getDelay();

	public synchronized boolean onEnter() {
		return false;
	}

	public synchronized boolean onExit() {
		return false;
	}

	public synchronized void tick() {
	}

	public synchronized boolean isPaused() {
		return false;
	}

	public abstract void paint(Graphics g);

	/**
	 * Requires the navigator instance to be a Canvas. serviceRepaints blocks until the pending
	 * paint is done.
	 */
	public static synchronized void repaintCurrent() {
		((Canvas) Navigator.getInstance()).repaint();
		((Canvas) Navigator.getInstance()).serviceRepaints();
	}

}
