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
		return !VersionUtil.isLower(withoutLeadingOne(System.getProperty("java.specification.version", "0")), withoutLeadingOne(version));
	}

	/**
	 * "1.x" is read as x, so old and new version numbers compare alike.
	 */
	private static String withoutLeadingOne(String version) {
		final String trimmed = version.trim();
		return trimmed.startsWith("1.") ? trimmed.substring(2) : trimmed;
	}
}
