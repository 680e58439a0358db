package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Values of the Java system environment, and settings given as system properties (on the command
 * line or through norterex.properties), each with the default used when the property is unset.
 */
public final class Paths {

    public static final String HOME_DIR = System.getProperty("user.home");
    public static final String DEFAULT_USER_NAME = System.getProperty("user.name");
    public static final String OS_NAME = System.getProperty("os.name");
    public static final String LINE_SEPARATOR = System.getProperty("line.separator");
    public static final String DEFAULT_ENCODING = System.getProperty("file.encoding");

    private Paths() {
    }

    @Nullable
    public static String getString(@NotNull String key) {
        return System.getProperty(key);
    }

    public static String getString(@NotNull String key, @Nullable String defaultValue) {
        return System.getProperty(key, defaultValue);
    }

    /**
     * Only "true" and "false" (in any case) are read; any other value gives the default.
     */
    public static boolean getBoolean(@NotNull String key, boolean defaultValue) {
        final String value = System.getProperty(key);
        if (value == null) {
            return defaultValue;
        }
        final String trimmed = value.trim();
        if (trimmed.equalsIgnoreCase("true")) {
            return true;
        }
        if (trimmed.equalsIgnoreCase("false")) {
            return false;
        }
        return defaultValue;
    }

    /**
     * A value that is no integer gives the default; one outside min..max is moved to the nearest
     * bound.
     */
    public static int getInt(@NotNull String key, int min, int max, int defaultValue) {
        final String value = System.getProperty(key);
        if (value == null) {
            return defaultValue;
        }
        final int result;
        try {
            result = Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
        return Math.max(min, Math.min(max, result));
    }
}
