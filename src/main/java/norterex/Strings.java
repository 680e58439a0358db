/*
 * Returns fixed English titles and labels for the submodule dialogs, plus small text helpers. Some
 * helpers pass straight through to StringUtils; trim scans the text by index itself.
 */
package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Text helpers and the texts of the submodule commands.
 */
public final class Strings {

    private Strings() {
    }

    public static String checkoutTitle() {
        return "Unregister Submodule";
    }

    public static String checkoutLabel() {
        return "Unregister";
    }

    public static String submoduleTitle() {
        return "Update Submodules";
    }

    public static String errorTitle() {
        return "Error";
    }

    public static boolean isEmpty(@Nullable String text) {
        return StringUtils.isEmpty(text);
    }

    @Nullable
    public static String normalize(@Nullable String text) {
        return StringUtils.normalize(text);
    }

    /**
     * Removes leading and trailing whitespace.
     */
    @NotNull
    public static String strip(@NotNull String text) {
        return text.trim();
    }

    @NotNull
    public static List<String> split(@NotNull String text, @NotNull String separator, boolean trim) {
        return StringUtils.split(text, separator, trim);
    }

    @NotNull
    public static String repeat(@NotNull String text, int count) {
        final StringBuilder builder = new StringBuilder();
        // A count of zero or less never enters the loop and gives an empty string.
        for (int i = 0; i < count; i++) {
            builder.append(text);
        }
        return builder.toString();
    }

    @NotNull
    public static String replace(@NotNull String text, @NotNull String target, @NotNull String replacement) {
        // String.replace matches the target literally, not as a regular expression, and replaces
        // every occurrence.
        return text.replace(target, replacement);
    }

    /**
     * Removes the leading characters from the start and the trailing characters from the end.
     */
    @NotNull
    public static String trim(@NotNull String text, @NotNull String leading, @NotNull String trailing) {
        // Two passes, so each end uses its own character set: "--a++" with leading "-" and
        // trailing "+" gives "a".
        return trim(trim(text, leading, true, false), trailing, false, true);
    }

    /**
     * Removes the characters from the start and/or the end.
     */
    @NotNull
    public static String trim(@NotNull String text, @NotNull String chars, boolean start, boolean end) {
        int from = 0;
        int to = text.length();
        if (start) {
            while (from < to && chars.indexOf(text.charAt(from)) >= 0) {
                from++;
            }
        }
        if (end) {
            // The to > from bound stops the end scan where the start scan stopped. For "xxx" with
            // chars "x", from reaches 3 and to stays 3, giving "" rather than crossing.
            while (to > from && chars.indexOf(text.charAt(to - 1)) >= 0) {
                to--;
            }
        }
        return text.substring(from, to);
    }
}
