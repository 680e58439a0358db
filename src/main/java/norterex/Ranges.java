package norterex;

/**
 * Range checks on inclusive bounds.
 */
public final class Ranges {

	private Ranges() {
	}

	/**
	 * True when min <= value <= max.
	 */
	public static boolean isInRange(long min, long value, long max) {
		return min <= value && value <= max;
	}

	/**
	 * The value limited to min..max, both inclusive.
	 */
	public static int clamp(int min, int value, int max) {
		return Math.max(min, Math.min(value, max));
	}
}
