/*
 * Moves a ball through integer world coordinates one update at a time and draws it and its shadow.
 * update() keeps the old position in prev, adds the decaying acc and a gravity step to vel, moves
 * pos by a fortieth of vel, and bounces off the ground, a back wall and the slope past it. It then
 * runs the goal frame and net tests and sets the zone bits of flags. Crossings are found by
 * comparing prev with pos on either side of a plane. While the PenaltyScene keeper touches the
 * ball it turns it back, and the sprite sheet's last frame is the shadow while the others show
 * spin.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Ball {
	/**
	 * Low bits 0..2 hold the zone (0 before the goal, 1 in it, 2 outside), and 3 means the keeper
	 * holds it. 0x08/0x10 track ground bounces and 0x20 a frame hit.
	 */
	public int flags = 0x10;
	public Vec3 prev = new Vec3();
	public Vec3 pos = new Vec3();
	public Vec3 vel = new Vec3();
	public Vec3 acc = new Vec3(); 	
	public int spriteIndex = 0;
	public int spriteTimer = 0;
	public Ball() {
		reset();		
	}
	public void reset() {
		flags = 0x10;
		pos.x = 0;
		pos.y = 170;
		pos.z = 0;
		vel.x = vel.y = vel.z = 0;
		acc.x = acc.y = acc.z = 0;
	}
	// Bounces the ball off the goal frame and the net.
	private void checkCollisions() {
		if (pos.z >= 10830 && prev.z <= 10830) {
			// While the ball touches the keeper, any crossing reflects it and cuts it to 64/256 of
			// its speed.
			if (PenaltyScene.getInstance().keeper.touchesBall()) {
				pos.z = 10829;
				vel.z = -vel.z;
				vel.scale(64).divide(256);
			} else {
				if (pos.y < 2610 && (pos.x > -3830 && pos.x < -3490 || pos.x > 3490 && pos.x < 3830)) {
					flags|= 0x20;
					pos.z = 10829;
					vel.z = -vel.z;
				}
				if (pos.x > -3830 && pos.x < 3830 && pos.y > 2270 && pos.y < 2610) {
					flags|= 0x20;
					pos.z = 10829;
					vel.z = -vel.z;
				}
			}
		}
		// This is the underside of the net roof, met from below within the goal's depth. vel.y is
		// reflected at 20/256 and then the whole velocity is cut to 200/256, so 1000 becomes -78
		// and then -60.
		if (pos.y >= 2270 && prev.y <= 2270) {
			if (pos.x > -3830 && pos.x < 3830) {
				if (pos.z > 10830 && pos.z < 14170) {
					pos.y = 2269;
					vel.y = -vel.y * 20 / 256;
					vel.scale(200).divide(256);
				}
			}
		}
		if (prev.y >= 2610 && pos.y <= 2610) {
			if (pos.x > -3830 && pos.x < 3830) {
				if (pos.z > 10830 && pos.z < 14170) {
					pos.y = 2611;
					vel.y = -vel.y * 20 / 256;
					vel.scale(200).divide(256);
				}
			}
		}
		// The four x planes are the outer and inner sides of the two side nets, and each reflects
		// vel.x the same way.
		if (pos.x >= -3830 && prev.x <= -3830) { 
			if (pos.y < 2610) {
				if (pos.z >= 10830 && pos.z <= 14170) {
					pos.x = -3831;
					vel.x = -vel.x * 20 / 256;
					vel.scale(200).divide(256);
				}
			}
		}
		if (prev.x >= -3490 && pos.x <= -3490) { 
			if (pos.y < 2610) {
				if (pos.z >= 10830 && pos.z <= 14170) {
					pos.x = -3489;
					vel.x = -vel.x * 20 / 256;
					vel.scale(200).divide(256);
				}
			}
		}
		if (pos.x >= 3490 && prev.x <= 3490) { 
			if (pos.y < 2610) {
				if (pos.z >= 10830 && pos.z <= 14170) {
					pos.x = 3489;
					vel.x = -vel.x * 20 / 256;
					vel.scale(200).divide(256);
				}
			}
		}
		if (prev.x >= 3830 && pos.x <= 3830) {
			if (pos.y < 2610) {
				if (pos.z >= 10830 && pos.z <= 14170) {
					pos.x = 3831;
					vel.x = -vel.x * 20 / 256; 
					vel.scale(200).divide(256);
				}
			}
		}
		if (pos.z >= 13830 && prev.z <= 13830) { 
			if (pos.y < 2610) {
				if (pos.x >= -3830 && pos.x <= 3830) {
					pos.z = 13829;
					vel.z = -vel.z * 20 / 256; 
					vel.scale(200).divide(256);
				}
			}
		}
		if (prev.z >= 14170 && pos.z <= 14170) { 
			if (pos.y < 2610) {
				if (pos.x >= -3830 && pos.x <= 3830) {
					pos.z = 14171;
					vel.z = -vel.z * 20 / 256; 
					vel.scale(200).divide(256);
				}
			}
		}
	}
	public void update() {
		prev.set(pos);
		// The frame-hit bit 0x20 holds for the update in which the ball hits the frame.
		flags&= ~0x20;
		// scale and divide change acc itself, so the push shrinks to 240/256 of itself each
		// update: 256, then 240, then 225.
		vel.add(acc.scale(240).divide(256));
		vel.y-= 300;
		// copy() leaves vel whole, so only a fortieth of it moves pos.
		pos.add(vel.copy().divide(40));
		if ((flags & ~0x38) == 0x03) {
			PenaltyScene.getInstance().keeper.centerOnHitBox();
		}
		// Two updates in a row at ground level turn 0x08 into 0x10, and leaving the ground clears
		// both. The bounce keeps 200/256 of the upward speed, and the added spriteTimer steps make
		// spin frames change sooner.
		if (pos.y < 170) {
			if ((flags & 0x10) == 0) {
				if ((flags & 0x08) != 0) {
					flags|= 0x10;
					flags&= ~0x08;
				} else {
					flags|= 0x08;
				}
			}
			pos.y = 170;
			vel.y = Math.abs(vel.y) * 200 / 256;
			vel.scale(252).divide(256);
			spriteTimer+= 3;
		} else {
			flags&= ~0x10;
			flags&= ~0x08;
		}
		if (pos.z >= 18000 && prev.z <= 18000) {
			if (pos.y < 1820) {
				pos.z = 18000;
				vel.z = -vel.z;
			}
		} else if (pos.z > 18000) {
			// Past z 18000 the ground rises one unit per unit of z, so z 18200 gives a floor at
			// 1025. A ball below it is lifted, and its y and z speeds are reversed at 140/256.
			int turf = pos.z - 18000 + 825;
			if (turf > pos.y) { 
				pos.y = turf;
				vel.y = -vel.y;
				vel.z= -vel.z;
				vel.scale(140).divide(256);
			}
		}
		checkCollisions();
		// The second pass tests the position left by the first against the same prev.
		checkCollisions();
		if ((flags & ~0x38) != 0x03) {
			if (pos.z <= 11000) {
				// Only the zone bits change, because masking with 0x38 keeps the bounce and
				// frame-hit bits.
				flags= (flags & 0x38) | 0;
			} else if (pos.x > -3660 && pos.x < 3660 && pos.y < 2440 && pos.z < 14000) {
				flags= (flags & 0x38) | 1;
			} else {
				flags= (flags & 0x38) | 2;
			}
		}
		// Faster spin lets spriteIndex change after fewer updates, and below 20 it never changes.
		// For example, 2500 needs spriteTimer >= 4.
		int speed = Math.abs(vel.x) + Math.abs(vel.z) + (Math.abs(acc.x) << 4);
		if (speed >= 20 && (speed >= 500 || spriteTimer >= 10) && (speed >= 2000 || spriteTimer >= 6) && (speed >= 3200 || spriteTimer >= 4)
				&& (speed >= 6000 || spriteTimer >= 2) && (speed >= 10000 || spriteTimer >= 1) && (speed >= 16000 || spriteTimer >= 1)) {
			spriteIndex = Math.abs(PenaltyScene.random.nextInt()) % (Preloader.getInstance().ball.getFrameCount() - 1);
			spriteTimer = 0;
		}
		spriteTimer++;
	}	
	public void paintShadow(Graphics g) {
		Screen.clipToScreen(g);
		int turf = 0;
		if (pos.z > 18000) {
			turf = pos.z - 18000 + 825;
		}
		int px = PenaltyScene.projectX(pos.x, pos.z);
		int py = PenaltyScene.projectY(turf, pos.z);		
		Preloader.getInstance().ball.drawFrame(g, Preloader.getInstance().ball.getFrameCount() - 1, px, py);
	}
	public void paintBall(Graphics g) {		
		int px, py;
		Screen.clipToScreen(g);
		Preloader preloader = Preloader.getInstance();
		px = PenaltyScene.projectX(pos.x, pos.z);
		py = PenaltyScene.projectY(pos.y, pos.z);
		preloader.ball.drawFrame(g, spriteIndex, px, py);
	}
}
