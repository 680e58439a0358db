package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * String helpers; null stands for a missing text wherever a parameter is marked nullable.
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(@Nullable String text) {
        return text == null || text.length() == 0;
    }

    @Nullable
    public static String emptyToNull(@Nullable String text) {
        return isEmpty(text) ? null : text;
    }

    @Nullable
    public static String nullIfEmpty(@Nullable String text) {
        return emptyToNull(text);
    }

    @NotNull
    public static String nullToEmpty(@Nullable String text) {
        return text == null ? "" : text;
    }

    /**
     * Trims whitespace; an empty result becomes null.
     */
    @Nullable
    public static String trimToNull(@Nullable String text) {
        return text == null ? null : emptyToNull(text.trim());
    }

    /**
     * Returns the first value that holds more than whitespace, or null if there is none.
     */
    @Nullable
    public static String firstNonBlank(@Nullable String... values) {
        if (values == null) {
            return null;
        }
        for (int i = 0; i < values.length; i++) {
            if (trimToNull(values[i]) != null) {
                return values[i];
            }
        }
        return null;
    }

    /**
     * Brings the text into Unicode composed form (NFC), so texts typed or read from the file system
     * in decomposed form compare equal.
     */
    @Nullable
    public static String normalize(@Nullable String text) {
        return text == null ? null : java.text.Normalizer.normalize(text, java.text.Normalizer.Form.NFC);
    }

    public static boolean containsOnly(@NotNull String text, char c) {
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) != c) {
                return false;
            }
        }
        return true;
    }

    @NotNull
    public static String padRight(@NotNull String text, int length, char padding) {
        final StringBuilder builder = new StringBuilder(text);
        while (builder.length() < length) {
            builder.append(padding);
        }
        return builder.toString();
    }

    /**
     * Decimal form with leading zeros up to the given number of digits, e.g. 7 and 2 give "07".
     */
    @NotNull
    public static String formatNumber(int value, int digits) {
        final String text = String.valueOf(Math.abs(value));
        final StringBuilder builder = new StringBuilder();
        if (value < 0) {
            builder.append('-');
        }
        for (int i = text.length(); i < digits; i++) {
            builder.append('0');
        }
        builder.append(text);
        return builder.toString();
    }

    @NotNull
    public static StringBuffer appendRepeated(@NotNull StringBuffer buffer, int count, char c) {
        for (int i = 0; i < count; i++) {
            buffer.append(c);
        }
        return buffer;
    }

    /**
     * Appends the items separated by ", ".
     */
    @NotNull
    public static StringBuilder appendJoined(@NotNull Collection items, @NotNull StringBuilder builder) {
        for (Iterator iterator = items.iterator(); iterator.hasNext();) {
            builder.append(iterator.next());
            if (iterator.hasNext()) {
                builder.append(", ");
            }
        }
        return builder;
    }

    /**
     * Splits at every occurrence of the separator. Empty parts are kept; with trim set every part
     * is trimmed.
     */
    @NotNull
    public static List<String> split(@NotNull String text, @NotNull String separator, boolean trim) {
        final List<String> parts = new ArrayList<String>();
        int start = 0;
        while (true) {
            final int end = text.indexOf(separator, start);
            final String part = end < 0 ? text.substring(start) : text.substring(start, end);
            parts.add(trim ? part.trim() : part);
            if (end < 0) {
                return parts;
            }
            start = end + separator.length();
        }
    }

    /**
     * Applies the text field options: the characters are trimmed from the start and/or the end.
     */
    @NotNull
    public static String applyOptions(@NotNull String value, @Nullable String trimChars, boolean trimStart, boolean trimEnd) {
        return trimChars == null ? value : Strings.trim(value, trimChars, trimStart, trimEnd);
    }
}
