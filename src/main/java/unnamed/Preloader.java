/*
 * Loads images and sprite sheets into public fields of one shared instance, either on the caller's
 * thread or on a new thread, and tracks progress for a loading bar. state encodes the stage: -1
 * nothing requested, 0 intro loading, 1 intro loaded, 2 game loading, 3 game loaded. startIntro
 * and startGame set state and progressTarget before loading starts, and run dispatches on the
 * state already set. Each loader adds fixed amounts to progress and then snaps it to
 * progressTarget. Game loading needs the teamIds passed to startGame, and it builds a pre-rendered
 * field background below the throne sheet.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Preloader implements Runnable {
	private static Preloader instance;
	public int state = -1;
	public int progress = 0;
	public int progressTarget = 0;

	/**
	 * Team ids stored by startGame; loadGameAssets needs them set before it runs.
	 */
	private int[] teamIds = null;

	public SpriteSheet pointer = null;
	public Image introImage = null;
	public Image titleImage = null;
	public SpriteSheet flags = null;
	public SpriteSheet arrows = null;
	public SpriteSheet about = null;
	public Image mbcImage = null;
	public Image mrdImage = null;
	public SpriteSheet water = null;
	public SpriteSheet headpeek = null;
	public SpriteSheet duck = null;
	public SpriteSheet throne = null;
	public Image fieldImage = null;

	public SpriteSheet gates = null;
	public SpriteSheet ball = null;
	public SpriteSheet keeperMode = null;
	public SpriteSheet[] keepers = null;
	public SpriteSheet[] kickers = null;

	public SpriteSheet power = null;
	public SpriteSheet spinBody = null;
	public SpriteSheet spinSlider = null;
	public SpriteSheet sudden = null;

	public Image landImage = null;
	public SpriteSheet thronecloseup = null;

	public static Preloader getInstance() {
		if (instance == null) {
			instance = new Preloader();
		}
		return instance;
	}

	/**
	 * Only the pointer sheet loads at construction; everything else waits for startIntro or
	 * startGame.
	 */
	private Preloader() {
		loadPointer();
	}

	private void loadPointer() {
		try {
			pointer = new SpriteSheet("/pointer");
		} catch (Exception ex) {
		}
	}

	private void loadIntro() {
		progress = 0;
		try {
			// The null checks keep assets already loaded by an earlier call.
			if (introImage == null) {
				introImage = ResourceLoader.loadImage("/intro.png");
			}
		} catch (Exception ex) {
		}
		// These steps add 15 in total. The end of loadIntro then sets progress to progressTarget,
		// so the bar always ends at 26.
		progress += 6;
		try {
			if (titleImage == null) {
				titleImage = ResourceLoader.loadImage("/title.png");
			}
		} catch (Exception ex) {
		}
		progress += 3;
		try {
			if (flags == null) {
				flags = new SpriteSheet("/flags_a");
			}
		} catch (Exception ex) {
		}
		progress += 3;
		try {
			if (arrows == null) {
				arrows = new SpriteSheet("/arrows");
			}
		} catch (Exception ex) {
		}
		progress++;
		try {
			if (about == null) {
				about = new SpriteSheet("/about");
			}
		} catch (Exception ex) {
		}
		progress++;
		// These two images are reloaded on every call. They sit outside a try because loadImage
		// returns null instead of throwing.
		mbcImage = ResourceLoader.loadImage("/mbc.png");
		mrdImage = ResourceLoader.loadImage("/mrd.png");
		progress++;

		try {
			Thread.sleep(200L);
		} catch (Exception ex1) {
		}
		progress = progressTarget;
		state = 1;
	}

	/**
	 * Builds the background only once; later calls keep the first image.
	 */
	private void buildLandBackground() {
		if (this.fieldImage != null) {
			return;
		}

		this.landImage = ResourceLoader.loadImage("/land.png");
		this.fieldImage = Image.createImage(176, 208);
		Graphics tempGraphics = this.fieldImage.getGraphics();

		// throne must already be loaded, which loadGameAssets does first. Tiles start below the
		// height of throne frame 1.
		int landStepY = getInstance().throne.getFrameHeight(1);
		tempGraphics.setClip(0, landStepY, 176, 208);

		// One progress step per tile. For example, a frame height of 60 and 32x32 tiles give rows
		// at 60, 92, 124, 156 and 188 and six columns, so 30 steps.
		for (int y = landStepY; y <= 208; y += this.landImage.getHeight()) {
			for (int x = 0; x < 176; x += this.landImage.getWidth()) {
				this.progress++;
				tempGraphics.drawImage(this.landImage, x, y, Graphics.LEFT | Graphics.TOP);
			}
		}

		Screen.clipToScreen(tempGraphics);

		// Each row holds two points as x, y, z; x and z feed projectX, and y and z feed projectY,
		// giving the ends of one white line.
		int[][] lines = {
			{ -20160, 0, 11000, 20160, 0, 11000 },
			{ -4500, 0, 5500, 4500, 0, 5500 },
			{ -4500, 0, 5500, -4500, 0, 11000 },
			{ 4500, 0, 5500, 4500, 0, 11000 },
			{ -10000, 0, -5500, 10000, 0, -5500 },
			{ -10000, 0, -5500, -10000, 0, 11000 },
			{ 10000, 0, -5500, 10000, 0, 11000 }
		};
		
		int i = 0;
		int x1 = 0;
		int y1 = 0;
		
		tempGraphics.setColor(0xFFFFFF);

		for (i = 0; i < lines.length; i++) {
			x1 = PenaltyScene.projectX(lines[i][0], lines[i][2]);
			y1 = PenaltyScene.projectY(lines[i][1], lines[i][2]);
			int x2 = PenaltyScene.projectX(lines[i][3], lines[i][5]);
			int y2 = PenaltyScene.projectY(lines[i][4], lines[i][5]);
			tempGraphics.drawLine(x1, y1, x2, y2);
		}

		int arcLeft = PenaltyScene.projectX(-4500, 0);
		int arcTop = PenaltyScene.projectY(0, 9150);

		int arcRight = PenaltyScene.projectX(4500, 0);
		int arcBottom = PenaltyScene.projectY(0, -9150);

		// Swaps without a temporary, so the box has a positive size whichever way the projection
		// orders the ends: left 100 and right 60 become left 60 and right 100.
		if (arcLeft > arcRight) {
			arcLeft += arcRight;
			arcRight = arcLeft - arcRight;
			arcLeft -= arcRight;
		}

		if (arcTop > arcBottom) {
			arcTop += arcBottom;
			arcBottom = arcTop - arcBottom;
			arcTop -= arcBottom;
		}

		// Draws only the part of the ellipse from 220 degrees spanning 100 degrees.
		tempGraphics.drawArc(arcLeft, arcTop, arcRight - arcLeft, arcBottom - arcTop, 220, 100);
		// An 8x2 filled ellipse centred on the projection of the origin.
		tempGraphics.fillArc(PenaltyScene.projectX(0, 0) - 4, PenaltyScene.projectY(0, 0) - 1, 8, 2, 0, 360);
	}

	private void loadGameAssets() {
		progress = 0;
		// water, headpeek, duck and throne are reloaded on every call; later sheets load only if
		// null.
		try {
			water = new SpriteSheet("/water");
		} catch (Exception ex) {
		}
		progress += 15;
		try {
			headpeek = new SpriteSheet("/headpeek");
		} catch (Exception ex) {
		}
		progress += 15;
		try {
			duck = new SpriteSheet("/duck");
		} catch (Exception ex) {
		}
		progress += 15;
		try {
			throne = new SpriteSheet("/throne");
		} catch (Exception ex) {
		}
		progress += 15;

		try {
			Thread.sleep(200L);
		} catch (Exception ex1) {
		}
		try {
			if (gates == null) {
				gates = new SpriteSheet("/gates");
			}
		} catch (Exception ex) {
		}
		progress += 15;

		// teamIds comes from startGame. Both arrays get one sheet per id.
		keepers = new SpriteSheet[teamIds.length];
		for (int i = 0; i < keepers.length; i++) {
			try {
				// Each team's palette path is built from its id, so id 3 reads "/keeper/3.pal".
				keepers[i] = new SpriteSheet("/keeper", 3103, "/keeper/" + teamIds[i] + ".pal", 15);
			} catch (Exception ex) {
			}
			progress += 25;
		}
		try {
			if (keeperMode == null) {
				keeperMode = new SpriteSheet("/keeper_mode");
			}
		} catch (Exception ex) {
		}
		progress += 10;

		kickers = new SpriteSheet[teamIds.length];
		for (int i = 0; i < kickers.length; i++) {
			try {
				kickers[i] = new SpriteSheet("/player", 3706, "/kicker/" + teamIds[i] + ".pal", 14);
			} catch (Exception ex) {
			}
		}

		progress += 60;

		try {
			if (ball == null) {
				ball = new SpriteSheet("/ball");
			}
		} catch (Exception ex) {
		}
		progress += 5;

		try {
			if (power == null) {
				power = new SpriteSheet("/power");
			}
		} catch (Exception ex) {
		}
		progress += 5;

		try {
			if (spinBody == null) {
				spinBody = new SpriteSheet("/spin_body");
			}
		} catch (Exception ex) {
		}
		progress += 5;

		try {
			if (spinSlider == null) {
				spinSlider = new SpriteSheet("/spin_slider");
			}
		} catch (Exception ex) {
		}
		progress++;

		try {
			if (sudden == null) {
				sudden = new SpriteSheet("/sudden");
			}
		} catch (Exception ex) {
		}
		progress++;

		// Only IOException is caught here, unlike the other steps.
		try {
			thronecloseup = new SpriteSheet("/thronecloseup");
		} catch (IOException ex) {
		}

		// Runs after throne is loaded, which buildLandBackground reads.
		buildLandBackground();

		try {
			Thread.sleep(200L);
		} catch (Exception ex1) {
		}
		progress = progressTarget;

		state = 3;
	}

	/**
	 * In state 0 a load is already running, and in state 1 the bar is just filled. Any other
	 * state, including the game states, restarts intro loading from zero.
	 */
	public final void startIntro(boolean blockUI) {
		progressTarget = 26;
		switch (state) {
		case 0:
			return;
		case 1:
			progress = progressTarget;
			return;
		default:
			state = 0;
			progress = 0;
			if (blockUI) {
				loadIntro();
			} else {
				startLoader();
			}
		}
	}

	public final void startGame(boolean blockUI, int[] teamIds) {
		progressTarget = 173;

		progressTarget++;
		// loadGameAssets ends by setting progress to this value, so the bar always finishes
		// exactly at the target.
		progressTarget += 176*(208-PenaltyScene.projectY(0,18000));

		this.teamIds = teamIds;

		// In state 3 the built sheets are kept; the new teamIds are stored but not loaded.
		switch (state) {
		case 2:
			return;
		case 3:
			progress = progressTarget;
			return;
		default:
			state = 2;
			progress = 0;
			if (blockUI) {
				loadGameAssets();
			} else {
				startLoader();
			}
		}
	}

	private void startLoader() {
		(new Thread(this)).start();
	}

	/**
	 * state is written before the thread starts, so this dispatch sees the stage that was
	 * requested.
	 */
	public final void run() {
		switch (state) {
		case 0:
			loadIntro();
			return;
		case 2:
			loadGameAssets();
			break;
		}
	}
}
