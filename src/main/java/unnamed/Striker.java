/*
 * Moves and draws a figure that leaps at PenaltyScene's ball. update advances the current state's
 * animation index and, after the windup delay, launches with a velocity taken from the ball or
 * from a target. It then picks a swing frame from the launch direction, applies 300 of gravity per
 * call, moves by a fortieth of velocity, and bounces at y 0 into the follow state. touchesBall and
 * centerOnHitBox act on the ball through the current frame's boxes. The sprite sheet is the keeper
 * of the side after the active player.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Keeper with four states. Each state's table maps frameIndex to a frame number, and that frame
 * number picks the row of hitBoxes, so every value in the tables must stay within 0..12.
 */
public final class Striker {
	public static final int STATE_IDLE = 0;
	public static final int STATE_WINDUP = 1;
	public static final int STATE_SWING = 2;
	public static final int STATE_FOLLOW = 3;

	/**
	 * Twenty steps, each frame held for five calls.
	 */
	public static final int[] idleFrames = {2, 2, 2, 2, 2, 0, 0, 0, 0, 0, 2, 2, 2, 2, 2, 1, 1, 1, 1, 1};
	public static final int[] chargeFrames = {3};
	/**
	 * Index 0 is the launch frame. Indices 1 to 4 serve rightward leaps from steep to flat, and 5
	 * to 8 do the same for leftward leaps.
	 */
	public static final int[] swingFrames = {3, 4, 5, 6, 7, 4, 9, 10, 11};
	/**
	 * Landing index 0 is for slow horizontal speed, 1 for fast rightward, and 2 for fast leftward.
	 */
	public static final int[] followFrames = {3, 8, 12};
	/**
	 * One row per frame, with boxes relative to position. Box 0 of a row has special use in
	 * touchesBall and centerOnHitBox.
	 */
	public static final HitBox[][] hitBoxes = {{new HitBox(0, 0, 0, 0), new HitBox(-500, 0, 300, 1600)}, {new HitBox(0, 0, 0, 0), new HitBox(-300, 0, 500, 1600)}, {new HitBox(0, 0, 0, 0), new HitBox(-400, 0, 400, 1600)}, {new HitBox(-200, 500, 200, 900), new HitBox(-350, 0, 350, 1400)}, {new HitBox(-200, 2150, 200, 2550), new HitBox(-350, 0, 350, 2250)}, {new HitBox(600, 1650, 1000, 2050), new HitBox(100, 1250, 800, 1950), new HitBox(-300, 850, 200, 1350), new HitBox(-700, 500, -200, 1000), new HitBox(-1050, 150, -550, 650)}, {new HitBox(850, 1000, 1250, 1400), new HitBox(200, 700, 900, 1400), new HitBox(-250, 600, 250, 1100), new HitBox(-700, 400, -200, 900), new HitBox(-1200, 200, -700, 700)}, {new HitBox(950, 150, 1350, 550), new HitBox(250, 0, 1000, 600), new HitBox(-600, 0, 250, 500), new HitBox(-1250, 0, -600, 400)}, {new HitBox(950, 0, 1350, 300), new HitBox(250, 0, 1000, 550), new HitBox(-600, 0, 250, 500), new HitBox(-1250, 0, -600, 350)}, {new HitBox(-1000, 1650, -600, 2050), new HitBox(-800, 1250, -100, 1950), new HitBox(-250, 850, 250, 1350), new HitBox(100, 500, 600, 1000), new HitBox(400, 150, 900, 650)}, {new HitBox(-1250, 1000, -850, 1400), new HitBox(-900, 700, -200, 1400), new HitBox(-250, 600, 250, 1100), new HitBox(200, 400, 700, 900), new HitBox(650, 150, 1150, 650)}, {new HitBox(-1350, 150, -950, 550), new HitBox(-1000, 0, 150, 600), new HitBox(150, 0, 800, 500), new HitBox(800, 0, 1250, 400)}, {new HitBox(-1450, 0, -950, 300), new HitBox(-1000, 0, 150, 600), new HitBox(150, 0, 800, 500), new HitBox(800, 0, 1250, 400)}};

	public int state = STATE_IDLE;
	public Vec3 position = new Vec3();
	public Vec3 velocity = new Vec3();
	public int targetX = 0;
	public int targetY = 0;
	public int delay = 0;
	public int frameIndex = 0;

	public Striker() {
		reset();
	}

	/**
	 * frameIndex is kept. Every other table is shorter than idleFrames, so it stays in range for
	 * the idle state.
	 */
	public final void reset() {
		state = STATE_IDLE;
		position.x = 0;
		position.y = 0;
		position.z = 11000;
		velocity.z = velocity.y = velocity.x = 0;
	}

	private int frameForState() {
		switch (state) {
			case STATE_IDLE:
				return idleFrames[frameIndex];
			case STATE_WINDUP:
				return chargeFrames[frameIndex];
			case STATE_SWING:
				return swingFrames[frameIndex];
			case STATE_FOLLOW:
				return followFrames[frameIndex];
			default:
				return 0;
		}
	}

	/**
	 * With a delay of ten, launch comes on the eleventh update; aimAt's delay of 1 launches on the
	 * second.
	 */
	public final void startWindup() {
		delay = 10;
		frameIndex = 0;
		state = STATE_WINDUP;
	}

	public final void aimAt(int tx, int ty) {
		targetX = tx;
		targetY = ty;
		delay = 1;
		frameIndex = 0;
		state = STATE_WINDUP;
	}

	public final boolean touchesBall() {
		int frame = frameForState();
		Ball ball = PenaltyScene.getInstance().ball;
		for (int i = 0; i < hitBoxes[frame].length; i++) {
			if (hitBoxes[frame][i].overlaps(position.x, position.y, ball.pos.x, ball.pos.y)) {
				if (i <= 0) {
					// A hit on box 0 sets the two low bits of flags and clears bits 3 to 5,
					// leaving the rest. A hit on any other box only reports contact.
					ball.flags = 3 | ball.flags & ~0x38;
				}
				return true;
			}
		}
		return false;
	}

	public final void centerOnHitBox() {
		int frame = frameForState();
		Ball ball = PenaltyScene.getInstance().ball;
		if (hitBoxes[frame] == null || hitBoxes[frame].length <= 0) {
			return;
		}
		ball.vel.z = ball.vel.y = ball.vel.x = 0;
		ball.acc.z = ball.acc.y = ball.acc.x = 0;
		// The ball stops at the middle of box 0. For example, frame 5's box (600, 1650, 1000,
		// 2050) puts it 800 right of and 1850 above position.
		ball.pos.x = position.x + (hitBoxes[frame][0].left + hitBoxes[frame][0].right >> 1);
		ball.pos.y = position.y + (hitBoxes[frame][0].top + hitBoxes[frame][0].bottom >> 1);
	}

	public final void update() {
		int swing;

		switch (state) {
			case STATE_IDLE:
				frameIndex++;
				if (frameIndex >= idleFrames.length) {
					frameIndex = 0;
				}
				break;
			case STATE_WINDUP:
				frameIndex++;
				if (frameIndex >= chargeFrames.length) {
					frameIndex = 0;
				}
				if (delay > 0) {
					delay--;
					break;
				}
				{
					Ball ball = PenaltyScene.getInstance().ball;
					switch (PenaltyScene.getInstance().choice) {
						case 0:
							// Example: ball x 600 with no acceleration gives 3000, which is kept.
							// x 1000 gives 5000, clamped to 4275. x 2100 gives 10500, which is out
							// of reach, so there is no leap.
							velocity.x = 5 * ball.pos.x + 8 * ball.acc.x;
							velocity.y = 4 * ball.pos.y;
							if (velocity.x > 10000 || velocity.x < -10000 || velocity.y > 8000) {
								velocity.x = velocity.y = 0;
							} else {
								if (velocity.x > 4275) {
									velocity.x = 4275;
								} else if (velocity.x < -4275) {
									velocity.x = -4275;
								}
								if (velocity.y > 3800) {
									velocity.y = 3800;
								} else {
									if (velocity.y < -3800) {
										velocity.y = -3800;
									}
								}
							}
							break;
						case 1:
							// Choice 1 leaps at twice the target stored by aimAt.
							velocity.x = targetX << 1;
							velocity.y = targetY << 1;
							break;
					}
					frameIndex = 0;
					state = STATE_SWING;
					// The break ends this call, so the swing frame is first chosen on the next
					// update.
					break;
				}
			case STATE_SWING:
				int strength = Math.abs(velocity.x);
				swing = velocity.y >= 0 ? velocity.y : 0;
				if (strength == 0 && swing == 0) {
					frameIndex = 0;
					break;
				}
				if (strength >= 1500) {
					// Steepness is upward speed per 1000 of horizontal speed. Above 2747 gives
					// swing 1, above 700 gives swing 2, above 287 gives swing 3, and anything else
					// gives 4. For (3000, 2400) steepness is 800, so swing 2 and swingFrames[2] =
					// 5; for (-3000, 2400) the index is 6, frame 9.
					if (swing * 1000 / strength > 2747) {
						swing = 1;
					} else {
						int steepness = swing * 1000 / strength;
						if (steepness > 700) {
							swing = 2;
						} else {
							if (steepness > 287) {
								swing = 3;
							} else {
								swing = 4;
							}
						}
					}
					if (velocity.x < 0) {
						frameIndex = 4 + swing;
						break;
					}
					frameIndex = swing;
					break;
				}
				// Below 1500 of horizontal speed, index 1 is used whatever the direction.
				frameIndex = 1;
				break;
		}
		// Gravity applies in every state, idle included.
		velocity.y -= 300;
		position.add(velocity.copy().divide(40));
		if (position.y < 0) {
			if (state == STATE_SWING) {
				if (Math.abs(velocity.x) <= 1500) {
					frameIndex = 0;
				} else if (velocity.x > 1500) {
					frameIndex = 1;
				} else {
					frameIndex = 2;
				}
				state = STATE_FOLLOW;
			}
			position.y = 0;
			// The rebound keeps 120/256 of the vertical speed, so 1000 becomes 468, before the
			// whole velocity is scaled by 190/256.
			velocity.y = Math.abs(velocity.y) * 120 / 256;
			velocity.scale(190).divide(256);
		}
	}

	/**
	 * Picks the side after the active one, wrapping: with two players and player 1 active, this is
	 * sheet 0.
	 */
	private static SpriteSheet currentSprite() {
		PenaltyScene penalty = PenaltyScene.getInstance();
		Preloader preloader = Preloader.getInstance();
		return preloader.keepers[(penalty.activePlayer + 1) % penalty.players.length];
	}

	public final void paintSprite(Graphics graphics) {
		Screen.clipToScreen(graphics);
		SpriteSheet sprite = currentSprite();
		int sx = PenaltyScene.projectX(position.x, position.z);
		int sy = PenaltyScene.projectY(0, position.z);
		// Ground-level sprite: the sheet's second-last frame for table frames below 4, and its
		// last frame otherwise.
		if (frameForState() < 4) {
			sprite.drawFrame(graphics, sprite.getFrameCount() - 2, sx, sy);
		} else {
			sprite.drawFrame(graphics, sprite.getFrameCount() - 1, sx, sy);
		}
	}

	public final void paintFrame(Graphics graphics) {
		// Drawn at the figure's projected height, unlike paintSprite, which draws at ground level.
		int frame = frameForState();
		SpriteSheet sprite = currentSprite();
		int sx = PenaltyScene.projectX(position.x, position.z);
		int sy = PenaltyScene.projectY(position.y, position.z);
		Screen.clipToScreen(graphics);
		sprite.drawFrame(graphics, frame, sx, sy);
	}
}
