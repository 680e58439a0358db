package norterex;

/**
 * Settings of the Subversion bridge that come from the application properties.
 */
public final class SvnConfig {

	/**
	 * Files up to this size (in bytes) are checked for .gitattributes conversions.
	 */
	private static volatile int gitAttributesSizeThreshold = 128 * 1024;

	private SvnConfig() {
	}

	public static void setGitAttributesSizeThreshold(final int threshold) {
		gitAttributesSizeThreshold = threshold;
	}
}
