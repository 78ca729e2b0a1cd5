/*
 * Box given as offsets from an owner's position. overlaps treats the other point as a square
 * reaching 85 units each way and fails at the first axis that separates them.
 */
package unnamed;

public final class HitBox {
	public int left = 0;
	public int top = 0;
	public int right = 0;
	public int bottom = 0;

	public HitBox(int left, int top, int right, int bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	public final boolean overlaps(int ax, int ay, int bx, int by) {
		if (ax + this.left >= bx + 85) {
			return false;
		}
		if (ax + this.right <= bx - 85) {
			return false;
		}
		if (ay + this.top >= by + 85) {
			return false;
		}
		if (ay + this.bottom <= by - 85) {
			return false;
		}
		return true;
	}
}
