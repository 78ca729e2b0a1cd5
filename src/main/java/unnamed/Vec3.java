/*
 * Mutable integer vector: set, add, scale and divide change this vector and return it for
 * chaining, so copy() keeps an original. divide truncates toward zero, so -7/2 gives -3.
 */
package unnamed;

public final class Vec3 {
	public int x = 0;
	public int y = 0;
	public int z = 0;
	public Vec3 set(Vec3 v) {
		x = v.x;
		y = v.y;
		z = v.z;
		return this;
	}
	public Vec3 add(Vec3 v) {
		x+= v.x;
		y+= v.y;
		z+= v.z;
		return this;
	}
	public Vec3 scale(int q) {
		x*= q;
		y*= q;
		z*= q;
		return this;
	}
	public Vec3 divide(int q) {
		x/= q;
		y/= q;
		z/= q;
		return this;
	}
	public Vec3 copy() {
		return new Vec3().set(this);
	}
}
