/*
 * Integer trigonometry and random ranges. sinMul and cosMul reduce any angle in degrees to 0..359
 * and fold it into 0..90. They read a sine table scaled by 10000 in 5-degree steps with linear
 * interpolation, then scale the result by a magnitude.
 */
package unnamed;

import java.util.Random;

public final class Rng {
	public static Random random = new Random();
	private static final int[] sinTable = new int[]{0, 872, 1737, 2588, 3420, 4226, 5000, 5736, 6428, 7071, 7660, 8192, 8660, 9063, 9397, 9659, 9848, 9962, 10000};

	private static int sinTableLookup(int angle) {
		if (angle == 90) {
			return sinTable[18];
		}
		// Expects 0..90. Example: 37 gives index 7, fraction 2, so 5736 + (6428-5736)*2/5 = 5736 +
		// 276 = 6012.
		int index = angle / 5;
		int fraction = angle % 5;
		return sinTable[index] + ((sinTable[index + 1] - sinTable[index]) * fraction) / 5;
	}

	public static int sinMul(int magnitude, int angle) {
		int normalized = angle;
		for (; normalized < 0; normalized += 360) {
		}
		for (; normalized >= 360; normalized -= 360) {
		}
		int result;
		if (normalized <= 90) {
			result = sinTableLookup(normalized);
		} else if (normalized <= 180) {
			result = sinTableLookup(180 - normalized);
		} else if (normalized <= 270) {
			result = -sinTableLookup(normalized - 180);
		} else {
			result = -sinTableLookup(360 - normalized);
		}
		// Integer division truncates toward zero, e.g. sinMul(100, 30) = 5000*100/10000 = 50.
		// Magnitudes above about 214748 overflow the product.
		return (result * magnitude) / 10000;
	}

	public static int cosMul(int magnitude, int angle) {
		int normalized = angle;
		for (; normalized < 0; normalized += 360) {
		}
		for (; normalized >= 360; normalized -= 360) {
		}
		int result;
		if (normalized <= 90) {
			// Cosine reuses the sine table through the identity cos a = sin(90 - a) in each
			// quadrant.
			result = sinTableLookup(90 - normalized);
		} else if (normalized <= 180) {
			result = -sinTableLookup(normalized - 90);
		} else if (normalized <= 270) {
			result = -sinTableLookup(270 - normalized);
		} else {
			result = sinTableLookup(normalized - 270);
		}
		return (result * magnitude) / 10000;
	}

	private static int absValue(int value) {
		if (value < 0) {
			return value * -1;
		}
		return value;
	}

	public static long randomRange(int minimum, int range) {
		// The result lies in minimum..minimum+range-1; a range of 0 throws ArithmeticException.
		return minimum + absValue(random.nextInt()) % range;
	}
}
