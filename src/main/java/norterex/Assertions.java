package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Checks of conditions the code relies on. A failed check throws CgRuntimeException. The value
 * forms return their argument, so a check can stand inside an expression.
 * <p>
 * handleException and its variants report a throwable that was caught where nothing else can be
 * done with it, through the current thread's uncaught exception handler, and return normally.
 */
public final class Assertions {

    private Assertions() {
    }

    public static void assertTrue(boolean condition) {
        if (!condition) {
            throw new CgRuntimeException("Assertion failed");
        }
    }

    public static void assertTrue(boolean condition, String message) {
        if (!condition) {
            throw new CgRuntimeException("Assertion failed: " + message);
        }
    }

    public static void check(boolean condition) {
        assertTrue(condition);
    }

    public static void isTrue(boolean condition) {
        assertTrue(condition);
    }

    public static void require(boolean condition) {
        assertTrue(condition);
    }

    public static void checkState(boolean condition) {
        assertTrue(condition);
    }

    public static void check(int expected, int actual) {
        if (expected != actual) {
            throw new CgRuntimeException("Assertion failed: expected " + expected + ", but was " + actual);
        }
    }

    public static void assertEquals(int expected, int actual) {
        check(expected, actual);
    }

    /**
     * Fails unless the value is an instance of the type.
     */
    public static void check(@Nullable Object value, @NotNull Class type) {
        if (!type.isInstance(value)) {
            throw new CgRuntimeException("Assertion failed: " + type.getName() + " expected, but was "
                    + (value == null ? "null" : value.getClass().getName()));
        }
    }

    @NotNull
    public static <T> T notNull(@Nullable T value) {
        if (value == null) {
            throw new CgRuntimeException("Assertion failed: value is null");
        }
        return value;
    }

    @NotNull
    public static <T> T assertNotNull(@Nullable T value) {
        return notNull(value);
    }

    @NotNull
    public static <T> T checkNotNull(@Nullable T value) {
        return notNull(value);
    }

    @NotNull
    public static <T> T check(@Nullable T value) {
        return notNull(value);
    }

    @NotNull
    public static <T> T require(@Nullable T value) {
        return notNull(value);
    }

    @NotNull
    public static <T> T requireNonNull(@Nullable T value) {
        return notNull(value);
    }

    @NotNull
    public static <T> T nonNull(@Nullable T value) {
        return notNull(value);
    }

    @NotNull
    public static <T> T notNullValue(@Nullable T value) {
        return notNull(value);
    }

    /**
     * Fails while a lazily created value is still unset.
     */
    public static void assertInitialized(@Nullable Object value) {
        if (value == null) {
            throw new CgRuntimeException("Assertion failed: not initialized");
        }
    }

    public static void handleException(@NotNull Throwable throwable) {
        final Thread thread = Thread.currentThread();
        thread.getUncaughtExceptionHandler().uncaughtException(thread, throwable);
    }

    public static void handleUnexpected(@NotNull Throwable throwable) {
        handleException(throwable);
    }

    public static void unexpected(@NotNull Throwable throwable) {
        handleException(throwable);
    }

    public static void fail(@NotNull Throwable throwable) {
        handleException(throwable);
    }
}
