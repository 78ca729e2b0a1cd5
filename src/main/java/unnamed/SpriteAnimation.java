/*
 * Animates the kicker's run-up using the current player's sprite sheet. State 0 shows frame 0;
 * activate() switches to state 1, and each advance() then steps through walkFrames and holds on
 * the last one. Bit 0x08 is added once the sprite frame reaches 11. offsets gives each sprite
 * frame a world x, y and z, which PenaltyScene projects to the screen.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SpriteAnimation { 
	public static final int[] idleFrames = { 0 };
	public static final int[] walkFrames = { 0, 1, 2, 2, 3, 4, 5, 6, 6, 7, 7, 8, 8, 9, 9, 10, 10, 11, 11, 12, 12, 13, 13, 14, 15, 15, 16 };	
	public static final int[][] offsets = { { -1700, 0, -27000 }, { -1500, 0, -26000 }, { -1300, 0, -24000 }, { -1100, 0, -22000 }, { -900, 0, -20000 }, { -700, 0, -18000 }, 
		{ -500, 0, -16000 }, { -400, 0, -13000 }, { -300, 0, -10000 }, { -200, 0, -7000 }, { -100, 0, -4000 }, { 0, 0, 0 }, { 0, 0, 1000 },
		{ 0, 0, 1800 }, { 0, 0, 1800 }, { 0, 0, 1800 }, { 0, 0, 1800 } };
	public int state = 0;
	public int frame = 0;	
	public SpriteAnimation() {
		reset();
	}
	public void reset() {
		frame = state = 0;
	}
	public void activate() {
		state = 1;		
	}
	public void advance() {
		switch (state & ~0x08) {
		case 0:
			frame++;
			if (frame >= idleFrames.length) {
				frame = 0;
			}
			break;
		case 1:
			frame++;
			if (frame >= walkFrames.length) {
				frame = walkFrames.length - 1;
			}
			// The step index runs 0 to 26, so the bit is first set on the seventeenth step, where
			// the sprite frame is 11 and its z offset is 0.
			if (walkFrames[frame] >= 11) {
				state|= 0x08;
			}
			break;
		default:
			break;
		}
	}	
	private static SpriteSheet currentSprite() {
		PenaltyScene scene = PenaltyScene.getInstance();
		Preloader preloader = Preloader.getInstance();
		return preloader.kickers[scene.activePlayer % scene.players.length];
	}
	public void paintBehind(Graphics g) {
		Screen.clipToScreen(g);
		int i = 0;			
		switch (state & ~0x08) {
		case 0:
			i = idleFrames[frame];
			break;
		case 1:
			i = walkFrames[frame];
			break;
		default:
			break;
		}
		SpriteSheet sprite = currentSprite();
		int z = offsets[i][2];			
		int px = PenaltyScene.projectX(offsets[i][0] - 200, z);
		int py = PenaltyScene.projectY(0, z);
		// On the ground under the kicker, the sheet's last frame is used from z -13000 on, and the
		// frame before it farther back.
		if (z >= -13000) {
			sprite.drawFrame(g, sprite.getFrameCount() - 1, px, py);
			return;
		}
		sprite.drawFrame(g, sprite.getFrameCount() - 2, px, py);			
	}
	public void paintFront(Graphics g) {
		Screen.clipToScreen(g);	
		int i = 0;
		switch (state & ~0x08) {
		case 0:
			i = idleFrames[frame];
			break;
		case 1:
			i = walkFrames[frame];
			break;
		}
		SpriteSheet sprite = currentSprite();
		sprite.drawFrame(g, i, PenaltyScene.projectX(offsets[i][0] - 200, offsets[i][2]), PenaltyScene.projectY(offsets[i][1], offsets[i][2]));			
	}
}
