/*
 * Draws strings from a set of bitmap fonts, taking each character from the first font in glyphs
 * that contains it. drawString measures the text first to apply the horizontal and vertical anchor
 * bits, then draws glyph by glyph. Characters that no font holds are skipped, but they still take
 * letterSpacing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class BitmapFont2 {
	public BitmapFont[] glyphs;
	public int textStyle = 0;
	public int letterSpacing = 0;

	private BitmapFont2() {
	}

	/**
	 * The first match wins, so the order of glyphs decides which font supplies a character that
	 * several fonts share.
	 */
	private BitmapFont findGlyph(char c) {
		for (int i = 0; i < glyphs.length; i++) {
			if (glyphs[i].containsChar(c)) {
				return glyphs[i];
			}
		}
		return null;
	}

	private int charAdvance(char c) {
		BitmapFont glyph = findGlyph(c);
		if (glyph == null) {
			return 0;
		}
		return glyph.getCharWidth(c) + glyph.spacing;
	}

	/**
	 * Example: "ab" with widths 5 and 6, font spacing 1 and letterSpacing 2 gives 6 + 7 + 2*2 =
	 * 17.
	 */
	private int textWidth(String text) {
		int totalWidth = 0;
		for (int i = 0; i < text.length(); i++) {
			totalWidth += charAdvance(text.charAt(i));
		}
		if (letterSpacing != 0) {
			totalWidth += text.length() * letterSpacing;
		}
		return totalWidth;
	}

	/**
	 * Line height comes only from the first font's sheet, so glyphs must be non-empty.
	 */
	private int lineHeight() {
		if (glyphs[0] != null) {
			return glyphs[0].sheet.getHeight();
		}
		return 0;
	}

	public final void drawString(Graphics graphics, String text, int x, int y, int anchor) {
		if (text == null) {
			return;
		}
		int adjustedX = x;
		// The bits match the MIDP anchors: 1 HCENTER, 8 RIGHT, 2 VCENTER, 32 BOTTOM. Other bits
		// leave the point as the top-left.
		if ((anchor & 1) != 0) {
			adjustedX = x - textWidth(text) / 2;
		} else if ((anchor & 8) != 0) {
			adjustedX = x - textWidth(text);
		}
		int adjustedY = y;
		if ((anchor & 2) != 0) {
			adjustedY = y - lineHeight() / 2;
		} else if ((anchor & 32) != 0) {
			adjustedY = y - lineHeight();
		}
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			BitmapFont glyph = findGlyph(c);
			if (glyph != null) {
				// drawChar's return value becomes the next pen x. Measuring, however, uses
				// charAdvance, so both must agree for centred or right-aligned text to land
				// correctly.
				adjustedX = glyph.drawChar(graphics, c, textStyle, adjustedX, adjustedY) + letterSpacing;
			} else {
				adjustedX += letterSpacing;
			}
		}
	}
}
