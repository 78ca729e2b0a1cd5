/*
 * Loads a sprite atlas made of a PNG image and a .bin file of frame records. The PNG's palette can
 * first be replaced from a separate file. The frame records are six big-endian shorts each, read
 * until the stream ends. drawFrame clips to one frame's rectangle at the target position and draws
 * the whole atlas shifted so that frame's region lands there. It then restores the caller's clip.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpriteSheet {

	private Image image = null;

	public SpriteFrame[] frames = new SpriteFrame[0];

	public SpriteSheet(String name) throws IOException {
		this(name, -1, null, -1);
	}

	public SpriteSheet(String name, int dataSize,
			String paletteFilename, int paletteSize) throws IOException {
		// Recolouring happens only when all three arguments are set. In either branch, a failure
		// leaves image and frames null and returns without reading the .bin, so callers can detect
		// it from frames == null.
		if ((dataSize > 0) && (paletteFilename != null) && (paletteSize > 0)) {
			try {
				PngImage imageData = PngImage.load(name + ".png", 0, dataSize);
				imageData.loadPalette(paletteFilename, paletteSize);
				image = imageData.toImage();
			} catch (Exception e) {
				image = null;
				frames = null;
				return;
			}
		} else {
			try {
				image = ResourceLoader.loadImage(name + ".png");
			} catch (Exception e) {
				image = null;
				frames = null;
				return;
			}
		}

		DataInputStream is = new DataInputStream(
				ResourceLoader.openStream(name + ".bin"));

		Vector tempFrames = new Vector();

		// Reading stops at EOFException. A record cut short also ends there, and its partial frame
		// is dropped; other IOExceptions propagate.
		while (true) {
			try {
				SpriteFrame frame = new SpriteFrame();

				frame.anchorX = is.readShort();
				frame.anchorY = is.readShort();
				frame.width = is.readShort();
				frame.height = is.readShort();
				frame.offsetX = is.readShort();
				frame.offsetY = is.readShort();

				tempFrames.addElement(frame);
			} catch (EOFException e) {
				break;
			}
		}
		is.close();

		frames = new SpriteFrame[tempFrames.size()];

		for (int i = 0; i < frames.length; i++)
			frames[i] = (SpriteFrame) tempFrames.elementAt(i);
	}

	public final int getFrameWidth(int frameIndex) {
		return frames[frameIndex].width;
	}

	public final int getFrameHeight(int frameIndex) {
		return frames[frameIndex].height;
	}

	public final int getFrameCount() {
		return frames.length;
	}

	public final boolean drawFrame(Graphics g, int frameIndex,
			int renderX, int renderY) {
		// Returns false when nothing is drawn: the index is past the end, or the frame lies
		// entirely outside the clip.
		if (frameIndex >= frames.length)
			return false;

		// offsetX and offsetY move the placement. anchorX and anchorY give the frame's top-left
		// corner in the atlas, so drawing the image at x-anchorX puts the frame at x.
		int x = renderX + frames[frameIndex].offsetX;
		int y = renderY + frames[frameIndex].offsetY;

		int regionX = x, regionY = y;
		int regionWidth = frames[frameIndex].width, regionHeight = frames[frameIndex].height;

		int clipX = g.getClipX(), clipY = g.getClipY();
		int clipWidth = g.getClipWidth(), clipHeight = g.getClipHeight();

		// Intersects the frame with the current clip. With a clip starting at 0, x=-5 and width
		// 20, the region becomes x=0 with width 15.
		if (regionX < clipX)
			regionWidth -= clipX - regionX;
		regionX = Math.max(regionX, clipX);
		if ((regionX + regionWidth) >= (clipX + clipWidth))
			regionWidth = (clipX + clipWidth) - regionX;

		if (regionY < clipY)
			regionHeight -= clipY - regionY;
		regionY = Math.max(regionY, clipY);
		if ((regionY + regionHeight) >= (clipY + clipHeight))
			regionHeight = (clipY + clipHeight) - regionY;

		if ((regionWidth <= 0) || (regionHeight <= 0))
			return false;

		// setClip replaces the clip rather than narrowing it; the region is already inside the old
		// clip because of the steps above.
		g.setClip(regionX, regionY, regionWidth, regionHeight);
		g.drawImage(image, x - frames[frameIndex].anchorX, y
				- frames[frameIndex].anchorY, Graphics.LEFT | Graphics.TOP);
		g.setClip(clipX, clipY, clipWidth, clipHeight);

		return true;
	}

}
