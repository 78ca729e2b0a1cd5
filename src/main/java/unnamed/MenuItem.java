package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Base menu row. Every key handler returns false, leaving the key to the menu, until a subclass
 * overrides it.
 */
public class MenuItem {
	public int x = 0;
	public int y = 0;
	public int width = 0;
	public int height = 0;
	public String text = null;
	
	public MenuItem(String text) {
		this.text = text;
		this.height = 14;
	}
	
	public final boolean isEmpty() {
		// text must be non-null, or equals throws.
		return this.text.equals("");
	}

	public boolean onUp() {
		return false;
	}

	public boolean onDown() {
		return false;
	}

	public boolean onLeft() {
		return false;
	}

	public boolean onRight() {
		return false;
	}

	public boolean onKeyPressed(int key) {
		return false;
	}

	public boolean onSelect(boolean confirm) {
		return false;
	}
	
	public boolean onClear() {
		return false;
	}
	
	public boolean onConfirm() {
		return false;
	}
	
	public boolean onCancel() {
		return false;
	}
	
	public void paint(Graphics g, boolean highlighted) {
		int fillColor = 0;

		Draw.setFont(g, Screen.plainSmall);
		// Highlighted rows use the first colour and pass 32 as the last argument. Other rows use
		// the second colour and pass -1.
		fillColor = (highlighted ? 16730368 : 16777215);
		Draw.drawText(g, 8947848, fillColor, Localizer.getText(this.text), x, y, Graphics.BASELINE | Graphics.LEFT, (highlighted ? 32 : -1));
	}
}
