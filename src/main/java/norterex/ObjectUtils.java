/*
 * Static equality and three-way comparison helpers that cannot be instantiated and keep no state.
 * The alias names equal/areEqual/equals/isEqual, the five comparator constants and applyDirection
 * all delegate to a single implementation, so changing it changes every alias. String order is
 * decided in two passes: compareTexts decides ignoring case, and only on a tie does compareExact
 * break it with String.compareTo.
 */
package norterex;

import java.util.Arrays;
import java.util.Comparator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Null-safe equality and comparison helpers. In every comparison null sorts before any value.
 */
public final class ObjectUtils {

    /**
     * Orders strings ignoring case first; strings that differ only in case are ordered exactly.
     */
    public static final Comparator<String> STRING_ORDER = new Comparator<String>() {
        public int compare(String first, String second) {
            return compareStrings(first, second);
        }
    };

    /**
     * These constants hold the same instance as STRING_ORDER, not copies, so they order
     * identically.
     */
    public static final Comparator<String> NATURAL = STRING_ORDER;
    public static final Comparator<String> COMPARATOR = STRING_ORDER;
    public static final Comparator<String> ORDER = STRING_ORDER;
    public static final Comparator<String> NAME_ORDER = STRING_ORDER;
    public static final Comparator<String> DEFAULT_ORDER = STRING_ORDER;

    private ObjectUtils() {
    }

    /**
     * When first is non-null its own equals decides, so the result follows that type's equals; two
     * nulls are equal, one null is not.
     */
    public static boolean equal(@Nullable Object first, @Nullable Object second) {
        return first == null ? second == null : first.equals(second);
    }

    public static boolean areEqual(@Nullable Object first, @Nullable Object second) {
        return equal(first, second);
    }

    public static boolean equals(@Nullable Object first, @Nullable Object second) {
        return equal(first, second);
    }

    public static boolean isEqual(@Nullable Object first, @Nullable Object second) {
        return equal(first, second);
    }

    /**
     * Arrays.equals compares lengths and then bytes; two null arrays count as equal, while a null
     * and a non-null array do not.
     */
    public static boolean arraysEqual(@Nullable byte[] first, @Nullable byte[] second) {
        return Arrays.equals(first, second);
    }

    /**
     * Returns only -1, 0 or 1 instead of first - second, which could overflow: for
     * Integer.MIN_VALUE and 1 the difference wraps to a positive number.
     */
    public static int compare(int first, int second) {
        return first < second ? -1 : first == second ? 0 : 1;
    }

    public static int compare(long first, long second) {
        return first < second ? -1 : first == second ? 0 : 1;
    }

    @SuppressWarnings("unchecked")
    public static <T extends Comparable> int compare(@Nullable T first, @Nullable T second) {
        // The identity check covers two nulls as well and skips compareTo for the same object.
        if (first == second) {
            return 0;
        }
        if (first == null) {
            return -1;
        }
        if (second == null) {
            return 1;
        }
        return first.compareTo(second);
    }

    public static <T> int compare(@Nullable T first, @Nullable T second, @NotNull Comparator<? super T> order) {
        if (first == second) {
            return 0;
        }
        if (first == null) {
            return -1;
        }
        if (second == null) {
            return 1;
        }
        return order.compare(first, second);
    }

    public static <T> int compareNames(@Nullable T first, @Nullable T second, @NotNull Comparator<? super T> order) {
        return compare(first, second, order);
    }

    public static int compareInts(int first, int second) {
        return compare(first, second);
    }

    /**
     * false sorts before true.
     */
    public static int compareBooleans(boolean first, boolean second) {
        return first == second ? 0 : first ? 1 : -1;
    }

    /**
     * Compares only whether the values are null: 0 when both or neither are null.
     */
    public static int compareNullable(@Nullable Object first, @Nullable Object second) {
        if (first == null) {
            return second == null ? 0 : -1;
        }
        return second == null ? 1 : 0;
    }

    /**
     * Compares ignoring case.
     */
    public static int compareTexts(@Nullable String first, @Nullable String second) {
        if (first == null || second == null) {
            return compareNullable(first, second);
        }
        return first.compareToIgnoreCase(second);
    }

    /**
     * Compares character by character, so case counts.
     */
    public static int compareExact(@Nullable String first, @Nullable String second) {
        return compare(first, second);
    }

    /**
     * Example: "abc" and "ABC" tie when case is ignored, so the exact comparison puts 'A' (65)
     * before 'a' (97) and "ABC" sorts first; "apple" against "Banana" is already negative in the
     * first pass.
     */
    public static int compareStrings(@Nullable String first, @Nullable String second) {
        final int result = compareTexts(first, second);
        return result != 0 ? result : compareExact(first, second);
    }

    /**
     * Returns the result unchanged for ascending order and negated otherwise.
     */
    public static int applyOrder(int result, boolean ascending) {
        return ascending ? result : -result;
    }

    public static int applyDirection(int result, boolean forward) {
        return applyOrder(result, forward);
    }
}
