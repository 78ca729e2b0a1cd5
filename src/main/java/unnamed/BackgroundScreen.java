/*
 * Draws the animated water backdrop, with a peeking head and a duck on top of it. advanceFrame is
 * static and steps animation counters that every instance shares. drawBackground tiles the current
 * water frame across a strip 176 pixels wide. The strip is as tall as frame 1 of the throne sheet,
 * and the head and duck are then drawn at their current frames. The constructor takes its tiles
 * from Preloader, so Preloader must be loaded before the first getInstance call.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

public final class BackgroundScreen {
	private static BackgroundScreen instance = null;
	public SpriteSheet tiles = null;
	private static int frame = 0;
	
	private static int headFrame = 0;
	private static int duckFrame = 0;
	
	private static int headX = 75;
	private static int headY = 42;
	
	private static int headCycles = 0;
	
	private static int duckX = 88;
	private static int duckY = 25;

	private static Random random = new Random();
	
	public static BackgroundScreen getInstance() {
		if (instance == null) {
			instance = new BackgroundScreen();
		}
		return instance;
	}

	public BackgroundScreen() {
		tiles = Preloader.getInstance().water;
		// frame is static, so building a new instance restarts the water animation for every user
		// of the class.
		frame = 0;
	}

	/**
	 * frame flips on every call. headFrame cycles 0 to 2, and each full cycle adds 1 to headCycles,
	 * so the head moves every 30 calls.
	 */
	public static void advanceFrame() {
		frame = (frame == 0 ? 1 : 0);
		headFrame += 1;
		if (headFrame == 3){
			headCycles += 1;
			headFrame = 0;
		}
		if (headCycles >= 10){
			// nextInt() % n keeps the sign, so headX falls within -43..131 and headY within
			// -51..51.
			headX = 44 + random.nextInt() % 88;
			headY = random.nextInt() % 52;
			headCycles = 0;
		}
		// The duck has no cycle counter, so it keeps animating at its fixed spot.
		duckFrame += 1;
		if (duckFrame == 3){
			duckFrame = 0;
		}
	}
	
	public final void drawBackground(Graphics graphics) {
		int areaHeight = Preloader.getInstance().throne.getFrameHeight(1);
		// The clip cuts off the last row and column of tiles where the frame size does not divide
		// the strip evenly.
		graphics.setClip(0, 0, 176, areaHeight);
		// The loops step by the size of the frame being drawn, so water frames of different sizes
		// still tile without gaps.
		for (int y = 0; y < areaHeight; y += tiles.getFrameHeight(frame)) {
			for (int x = 0; x < 176; x += tiles.getFrameWidth(frame)) {
				tiles.drawFrame(graphics, frame, x, y);
			}
		}
		
		drawHeadPeek(graphics);
		drawDuck(graphics);
		
	}
	
	private static void drawHeadPeek(Graphics graphics){
		Preloader.getInstance().headpeek.drawFrame(graphics, headFrame, headX, headY);
	}
	
	private static void drawDuck(Graphics graphics){
		Preloader.getInstance().duck.drawFrame(graphics, duckFrame, duckX, duckY);
	}
	

}
