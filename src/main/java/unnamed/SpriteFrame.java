package unnamed;

/**
 * One frame of a SpriteSheet, read from its ".bin" file: the frame's spot on the sheet image
 * (anchor), its size, and where it is drawn relative to the requested point (offset).
 */
public final class SpriteFrame {
	public int anchorX;
	public int anchorY;
	public int width;
	public int height;
	public int offsetX;
	public int offsetY;
}
