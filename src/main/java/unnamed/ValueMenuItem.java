/*
 * A full-width menu row that shows a localized label at one side and a raw value string at the
 * other, swapping sides when the language is not English. Height is the font height plus 6, so
 * both strings sit (height - font height) / 2 = 3 pixels below y, centred vertically, and 5 pixels
 * in from each edge.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ValueMenuItem extends MenuItem {
	public String value = null;

	public ValueMenuItem(String text, String value) {
		super(text);
		this.width = 176;
		this.height = (Screen.plainSmall.getHeight() + 6);
		this.value = value;
	}

	public final void paint(Graphics g, boolean highlighted) {
		int hi = 16777215; 
		int lo = 8947848;

		Draw.setFont(g, Screen.plainSmall);
		if (Localizer.isEnglish()) {
			Draw.drawText(g, lo, hi, Localizer.getText(this.text),		this.x+5, this.y + ((this.height - Screen.plainSmall.getHeight()) >> 1), Graphics.LEFT  | Graphics.TOP, -1);
			Draw.drawText(g, lo, hi, this.value,	this.x+this.width-5, this.y + ((this.height - Screen.plainSmall.getHeight()) >> 1), Graphics.RIGHT | Graphics.TOP, -1);
		} else {
			Draw.drawText(g, lo, hi, Localizer.getText(this.text),		this.x+this.width-5, this.y + ((this.height - Screen.plainSmall.getHeight()) >> 1), Graphics.RIGHT | Graphics.TOP, -1);
			Draw.drawText(g, lo, hi, this.value,	this.x+5, this.y + ((this.height - Screen.plainSmall.getHeight()) >> 1), Graphics.LEFT  | Graphics.TOP, -1);
		}
	}
}
