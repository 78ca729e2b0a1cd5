/*
 * Canvas base class that holds the screen size and the active font in static fields shared by all
 * subclasses. Its static helpers send text through a BitmapFont2 when one is set and through the
 * platform Font otherwise. They also draw one rectangle of an image by clipping, draw outlined or
 * shadowed text, and fill translucent rectangles through Nokia DirectGraphics. The screen size
 * comes from whichever constructor or setScreenSize call ran last.
 */
package unnamed;

import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class Draw extends Canvas {
	public static int screenWidth;
	public static int screenHeight;
	/**
	 * Null means text is drawn with the platform font set on the Graphics.
	 */
	private static BitmapFont2 currentFont = null;

	public Draw(int width, int height) {
		screenWidth = width;
		screenHeight = height;
	}

	public Draw() {
		screenWidth = getWidth();
		screenHeight = getHeight();
	}

	public static void setScreenSize(int width, int height) {
		screenWidth = width;
		screenHeight = height;
	}

	public static void drawText(Graphics graphics, String text, int x, int y, int anchor) {
		if (currentFont == null) {
			graphics.drawString(text, x, y, anchor);
		} else {
			currentFont.drawString(graphics, text, x, y, anchor);
		}
	}

	/**
	 * Any object that is not a BitmapFont2 is cast to Font, so passing another type throws
	 * ClassCastException.
	 */
	public static void setFont(Graphics graphics, Object font) {
		if (font instanceof BitmapFont2) {
			currentFont = (BitmapFont2)font;
		} else {
			currentFont = null;
			graphics.setFont((Font)font);
		}
	}

	public static void setColor(Graphics graphics, int color) {
		graphics.setColor(color);
	}

	/**
	 * The region is culled only when it lies wholly off screen; touching the edge still draws.
	 */
	public static void drawRegion(Graphics graphics, Image image, int srcX, int srcY, int w, int h, int dstX, int dstY) {
		if (dstX + w < 0 || dstX > screenWidth) {
			return;
		}
		if (dstY + h < 0 || dstY > screenHeight) {
			return;
		}
		GraphicsState.save(graphics);
		// Shifting the whole image by the source offset puts srcX,srcY at dstX,dstY. Example: src
		// (16,0) to dst (40,10) draws the image at (24,10), clipped to 40..40+w. Saving and
		// restoring keeps the narrowed clip from reaching later drawing.
		if (GraphicsState.current().intersectClip(graphics, dstX, dstY, w, h)) {
			graphics.drawImage(image, dstX - srcX, dstY - srcY, Graphics.LEFT | Graphics.TOP);
		}
		GraphicsState.restore(graphics);
	}

	public static void drawTextDirect(Graphics graphics, String text, int x, int y, int anchor) {
		drawText(graphics, text, x, y, anchor);
	}

	public static void drawText(Graphics graphics, int outlineColor, int fillColor, String text, int x, int y, int anchor, int outlineMode) {
		setColor(graphics, outlineColor);
		// Mode 0 draws four copies shifted by 1 pixel for a full outline, and -1 draws none. Other
		// values are a bitmask: 16 up, 32 down, 4 left, 8 right. The later bit wins on each axis,
		// so 40 gives an offset of (+1,+1).
		if (outlineMode == 0) {
			drawTextDirect(graphics, text, x, y - 1, anchor);
			drawTextDirect(graphics, text, x, y + 1, anchor);
			drawTextDirect(graphics, text, x - 1, y, anchor);
			drawTextDirect(graphics, text, x + 1, y, anchor);
		} else if (outlineMode != -1) {
			int offsetX = 0;
			int offsetY = 0;
			if ((outlineMode & 16) > 0) {
				offsetY = -1;
			}
			if ((outlineMode & 32) > 0) {
				offsetY = 1;
			}
			if ((outlineMode & 4) > 0) {
				offsetX = -1;
			}
			if ((outlineMode & 8) > 0) {
				offsetX = 1;
			}
			drawTextDirect(graphics, text, x + offsetX, y + offsetY, anchor);
		}
		setColor(graphics, fillColor);
		drawTextDirect(graphics, text, x, y, anchor);
	}

	public static void fillQuad(Graphics graphics, int x, int y, int width, int height, int alpha, int color) {
		int[] xPoints = new int[]{ x, x + width, x + width, x };
		int[] yPoints = new int[]{ y, y, y + height, y + height };
		// Alpha goes in the top byte, so alpha must be 0..255; alpha 160 with color 0 gives
		// 0xA0000000.
		DirectUtils.getDirectGraphics(graphics).fillPolygon(xPoints, 0, yPoints, 0, 4, alpha << 24 | color);
	}
}
