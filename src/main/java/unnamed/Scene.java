/*
 * Base for screens driven by the Navigator. Input handlers return false by default, meaning the
 * event was not handled, and subclasses override the ones they need. The lifecycle hooks and tick
 * do nothing by default. Their base versions are synchronized on the instance, but overrides do
 * not inherit that. Each subclass supplies its own getDelay and paint.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Scene {

	public boolean fullRepaint = true;

	public boolean onUp(boolean confirm) {
		return false;
	}

	public boolean onDown(boolean confirm) {
		return false;
	}

	public boolean onLeft(boolean confirm) {
		return false;
	}

	public boolean onRight(boolean confirm) {
		return false;
	}

	public boolean onFire(boolean confirm) {
		return false;
	}

	public boolean onConfirm() {
		return false;
	}

	public boolean onCancel() {
		return false;
	}

	public boolean onClear() {
		return false;
	}

	public boolean onKey(int code) {
		return false;
	}

	public boolean onUpReleased() {
		return false;
	}

	public boolean onDownReleased() {
		return false;
	}

	public boolean onLeftReleased() {
		return false;
	}

	public boolean onRightReleased() {
		return false;
	}

	/**
	 * Each subclass picks its own value; the upload scene returns 50.
	 */
	public abstract long getDelay();

	public synchronized boolean onEnter() {
		return false;
	}

	public synchronized boolean onShow() {
		return false;
	}

	public synchronized void tick() {
	}

	public synchronized boolean onHide() {
		return false;
	}

	public abstract void paint(Graphics g);

	/**
	 * serviceRepaints blocks until the pending paint is done.
	 */
	public static synchronized void repaintCurrent() {
		// The method is static synchronized, so it locks the Scene class and concurrent callers
		// take turns.
		Navigator.getInstance().repaint();
		Navigator.getInstance().serviceRepaints();
	}

}
