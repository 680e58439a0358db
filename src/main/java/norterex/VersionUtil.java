package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Compares dotted version strings like "1.7.10.msysgit.1" number by number. A part that does not
 * start with a digit counts as 0, and missing parts count as 0, so "1.7" equals "1.7.0".
 */
public final class VersionUtil {

	private VersionUtil() {
	}

	/**
	 * @return true if version is lower than other, e.g. "1.7.1" is lower than "1.7.2", "1.7.10" is
	 * not.
	 */
	public static boolean isLower(@NotNull String version, @NotNull String other) {
		return compare(version, other) < 0;
	}

	private static int compare(String first, String second) {
		final int[] a = parse(first);
		final int[] b = parse(second);
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			final int x = i < a.length ? a[i] : 0;
			final int y = i < b.length ? b[i] : 0;
			if (x != y) {
				return x < y ? -1 : 1;
			}
		}
		return 0;
	}

	private static int[] parse(String version) {
		final String[] parts = version.trim().split("\\.");
		final int[] numbers = new int[parts.length];
		for (int i = 0; i < parts.length; i++) {
			final String digits = parts[i].replaceAll("[^0-9].*$", "");
			try {
				numbers[i] = digits.length() > 0 ? Integer.parseInt(digits) : 0;
			} catch (NumberFormatException e) {
				numbers[i] = 0;
			}
		}
		return numbers;
	}
}
