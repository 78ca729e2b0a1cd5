/*
 * Draws characters from a glyph sheet whose glyphs sit side by side in one row of height
 * glyphHeight. A character maps to a slot in one of two ways: a linear search of charIndex when
 * that table is set, or an offset from firstChar within a contiguous range. The slot selects a
 * column start in glyphX and a width in glyphWidth, which are parallel arrays. drawChar copies
 * that column one or more times to imitate bold or slanted styles, and it returns the advance so
 * callers can chain glyphs along a line.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont {

	public Image sheet;

	public int firstChar;
	public int lastChar;

	public int[] charIndex;
	public int[] glyphX;
	public int[] glyphWidth;

	public int glyphHeight;

	public int spacing;

	/**
	 * With a lookup table, membership means the search finds the character; otherwise the check is
	 * on the inclusive range firstChar..lastChar.
	 */
	public final boolean containsChar(int character) {
		if (charIndex != null)
			return indexOf(character) != -1;
		else
			return (character >= firstChar) && (character <= lastChar);
	}

	/**
	 * Returns the first matching slot, so a duplicate entry is never reached, or -1 when the
	 * character is absent.
	 */
	private int indexOf(int character) {
		int index = -1;
		for (int i = 0; i < charIndex.length; i++)
			if (charIndex[i] == character) {
				index = i;
				break;
			}
		return index;
	}

	public final int getCharWidth(char ch) {
		int i = 0;

		// An unmapped character gives -1 or an offset outside the arrays, so the array access
		// throws; containsChar answers that question beforehand.
		if (charIndex != null)
			i = indexOf(ch);
		else
			i = ch - firstChar;
		return glyphWidth[i];
	}

	// Draws one glyph in the given style and returns the x position for the next one.
	public final int drawChar(Graphics g, char ch, int textStyle, int x,
			int y) {
		int i = 0;

		if (charIndex != null)
			i = indexOf(ch);
		else
			i = ch - firstChar;

		// Style 0 is plain. Style 1 overdraws one pixel to the right to thicken strokes. Style 2
		// shifts the top half right. Style 3 draws the full glyph shifted right plus the unshifted
		// bottom half. Style 4 draws it the other way round. With glyphHeight 11, each half is 5
		// rows, so style 2 leaves out the last row.
		if (textStyle == 0) {
			Draw.drawRegion(g, sheet, glyphX[i], 0, glyphWidth[i],
					glyphHeight, x, y);
		} else if (textStyle == 1) {
			Draw.drawRegion(g, sheet, glyphX[i], 0, glyphWidth[i],
					glyphHeight, x, y);
			Draw.drawRegion(g, sheet, glyphX[i], 0, glyphWidth[i],
					glyphHeight, x + 1, y);
		} else if (textStyle == 2) {
			Draw.drawRegion(g, sheet, glyphX[i], 0, glyphWidth[i],
					glyphHeight / 2, x + 1, y);
			Draw.drawRegion(g, sheet, glyphX[i], glyphHeight / 2, glyphWidth[i],
					glyphHeight / 2, x, y + glyphHeight / 2);
		} else if (textStyle == 3) {
			Draw.drawRegion(g, sheet, glyphX[i], 0, glyphWidth[i],
					glyphHeight, x + 1, y);
			Draw.drawRegion(g, sheet, glyphX[i], glyphHeight / 2, glyphWidth[i],
					glyphHeight / 2, x, y + glyphHeight / 2);
		} else if (textStyle == 4) {
			Draw.drawRegion(g, sheet, glyphX[i], 0, glyphWidth[i],
					glyphHeight, x, y);
			Draw.drawRegion(g, sheet, glyphX[i], glyphHeight / 2, glyphWidth[i],
					glyphHeight / 2, x + 1, y + glyphHeight / 2);
		}
		// The extra pixel drawn by styles 1-4 is not added. For example, x=10 with width 6 and
		// spacing 1 returns 17.
		return x + glyphWidth[i] + spacing;
	}

}
