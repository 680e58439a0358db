package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Compares the specification version of the running Java with a required one. Versions are
 * compared number by number, so "1.6" is older than "1.7" and both are older than "17" (Java 9
 * dropped the leading "1.").
 */
public final class JavaVersionCheck {

	private JavaVersionCheck() {
	}

	public static boolean isAtLeastJava7() {
		return isAtLeast("1.7");
	}

	/**
	 * @param version a version like "1.6" or "11"
	 * @return true if the running Java implements at least this version
	 */
	public static boolean isAtLeast(@NotNull String version) {
		return compare(System.getProperty("java.specification.version", "0"), version) >= 0;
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

	/**
	 * "1.x" is read as x, so old and new version numbers compare alike.
	 */
	private static int[] parse(String version) {
		final String[] parts = version.trim().split("\\.");
		final int[] numbers = new int[parts.length];
		for (int i = 0; i < parts.length; i++) {
			try {
				numbers[i] = Integer.parseInt(parts[i].replaceAll("[^0-9].*$", ""));
			} catch (NumberFormatException e) {
				numbers[i] = 0;
			}
		}
		if (numbers.length > 1 && numbers[0] == 1) {
			final int[] rest = new int[numbers.length - 1];
			System.arraycopy(numbers, 1, rest, 0, rest.length);
			return rest;
		}
		return numbers;
	}
}
