/*
 * Base class for screens on a fixed 176 by 208 canvas, holding the shared fonts and palette. Its
 * constructor gives Draw that size. The static helpers clip to the full canvas, print localized
 * soft-key labels in the bottom corners, and draw a loading screen whose bar follows Preloader's
 * progress.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public abstract class Screen {
	public static final Font defaultFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
	public static final Font fancyFont;
	static {
		fancyFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
	}
	public static final Font plainSmall = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	public static final Font boldSmall = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
	
	public static final Font plainSmallAlt = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	public static final Font boldSmallAlt = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);	
	public static final Font boldDefault = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
	static {
		Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
	}
	public static final Font plainDefault = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	public static final Font headerFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE);
	public static final Font titleFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
	public static final Font titleFontAlt = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);	
	public static final int[] palette = new int[] { 0xff0000, 0xff00, 0xff, 0xffff00, 0xff00ff, 0xffff, 0xffffff };
	/**
	 * Helpers call this first because other painters narrow the clip, as StatsMenu does for its
	 * list.
	 */
	public static void clipToScreen(Graphics g) {
		g.setClip(0, 0, 176, 208);
	}
	public Screen() {
		Draw.setScreenSize(176, 208);		
	}	
	public static void drawCommands(Graphics g, String leftCommand, String rightCommand) {
		Screen.clipToScreen(g);
		// Labels are keys for Localizer.getText(). The left one sits bottom-left at x 1 and the
		// right one bottom-right at x 175, both on row 207.
		Draw.setFont(g, titleFont);
		g.setColor(0x00ffffff);
		if (leftCommand != null && !leftCommand.equals("")) {
			// Null or empty commands are skipped.
			Draw.drawText(g, 0x00ffffff, 0x00ffffff, Localizer.getText(leftCommand), 1, 207, Graphics.LEFT | Graphics.BOTTOM, -1);
		}
		if (rightCommand != null && !rightCommand.equals("")) {
			Draw.drawText(g, 0x00ffffff, 0x00ffffff, Localizer.getText(rightCommand), 175, 207, Graphics.RIGHT | Graphics.BOTTOM, -1);
		}		
	}
	public static void drawLoadingScreen(Graphics g, String text, boolean fullRepaint) {
		Screen.clipToScreen(g);
		// When fullRepaint is false, only the progress bar is redrawn over the existing frame.
		if (fullRepaint) { 
			Draw.fillQuad(g, 0, 0, 176, 208, 128, 0);
			Draw.setFont(g, defaultFont);
			Draw.drawText(g, 0, 0x00ffffff, Localizer.getText("SYSTEM_LOADING"), 88, 104, Graphics.HCENTER | Graphics.BASELINE, 0);
			if (text != null) {
				Draw.drawText(g, 0, 0x00ffffff, text, 88, 104 + (defaultFont.getHeight() << 1) + 4, Graphics.HCENTER | Graphics.BASELINE, 0);						
			}
		}
		// The bar fills up to 88 pixels in proportion to progress over progressTarget, so 30 of 60
		// gives 44. It is drawn from x 44, which puts the full bar's centre at 88.
		int count = 88 * Preloader.getInstance().progress / Preloader.getInstance().progressTarget;
		g.setColor(0x00ffffff);
		g.fillRect(44, 104 + defaultFont.getHeight(), count, 4);
		// The outline is drawn after the fill so that it stays on top.
		g.setColor(0);
		g.drawRect(44, 104 + defaultFont.getHeight(), 88, 4);
	}	
}
