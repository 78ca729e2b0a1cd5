package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

public final class BackgroundScreen {
	private static BackgroundScreen instance = null;
	public SpriteSheet tiles = null;
	/**
	 * Animation state is static and shared by every instance.
	 */
	private static int frame = 0;
	
	private static int animA = 0;
	private static int animB = 0;
	
	private static int posAx = 75;
	private static int posAy = 42;
	
	private static int counter = 0;
	
	private static int posBx = 88;
	private static int posBy = 25;

	private static Random random = new Random();
	
	public static BackgroundScreen getInstance() {
		if (instance == null) {
			instance = new BackgroundScreen();
		}
		return instance;
	}

	public BackgroundScreen() {
		tiles = Preloader.getInstance().water;
		frame = 0;
	}

	/**
	 * frame flips on every call. animA cycles 0 to 2, and each full cycle adds 1 to counter, so
	 * the head moves every 30 calls.
	 */
	public static void advanceFrame() {
		frame = (frame == 0 ? 1 : 0);
		animA += 1;
		if (animA == 3){
			counter += 1;
			animA = 0;
		}
		if (counter >= 10){
			// nextInt() % n keeps the sign, so posAx falls within -43..131 and posAy within
			// -51..51.
			posAx = 44 + random.nextInt() % 88;
			posAy = random.nextInt() % 52;
			counter = 0;
		}
		animB += 1;
		if (animB == 3){
			animB = 0;
		}
	}
	
	public final void drawBackground(Graphics graphics) {
		// The area height comes from frame 1 of the throne sheet; the width is fixed at 176.
		int screenHeight = Preloader.getInstance().throne.getFrameHeight(1);
		graphics.setClip(0, 0, 176, screenHeight);
		// Tiles step by the current frame's size, which must be non-zero or the loop never ends.
		for (int y = 0; y < screenHeight; y += tiles.getFrameHeight(frame)) {
			for (int x = 0; x < 176; x += tiles.getFrameWidth(frame)) {
				tiles.drawFrame(graphics, frame, x, y);
			}
		}
		
		drawBannerA(graphics);
		drawBannerB(graphics);
		
	}
	
	private static void drawBannerA(Graphics graphics){
		Preloader.getInstance().headpeek.drawFrame(graphics, animA, posAx, posAy);
	}
	
	private static void drawBannerB(Graphics graphics){
		Preloader.getInstance().duck.drawFrame(graphics, animB, posBx, posBy);
	}
	

}
