/*
 * Sorts the lines git writes to stderr while passing them on to the wrapped CommandLog. Each line
 * is first offered to the progress parsers, and one that accepts it swallows the line entirely.
 * Other lines are logged, then those prefixed "fatal: " or "error: " are collected without the
 * prefix as errors and the rest as warnings. After the run, checkReturnCode turns the collected
 * text into a DetailedAppException.
 */
package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GitMessageHandler extends ForwardingCommandLog {
    @NotNull private final StringBuilder errors = new StringBuilder();
    @NotNull private final StringBuilder warnings = new StringBuilder();
    /**
     * Checked in order; the first parser that returns true ends handling of that line.
     */
    @NotNull private final ProgressLineParser[] filters;

    public GitMessageHandler(@NotNull CommandLog log, ProgressLineParser... filters) {
        super(log);
        if (log == null) {
            throw new IllegalArgumentException("log");
        }
        this.filters = filters;
    }

    @Override
    public void error(@NotNull String message) {
        if (message == null) {
            throw new IllegalArgumentException("message");
        }
        for (ProgressLineParser filter: filters) {
            if (filter.parseProgress(message)) {
                return;
            }
        }
        // Messages recognized by isIgnored() are treated as warnings.
        if (!message.startsWith("warning: ") && isIgnored(message)) {
            // Example: with isIgnored true, "LF will be replaced" becomes "warning: LF will be
            // replaced", is logged in that form and is stored among warnings.
            message = "warning: " + message;
        }
        // Logging happens before sorting, so the wrapped log sees the full line with its prefix.
        super.error(message);
        if (consumePrefix(message, "fatal: ")) {
            return;
        }
        if (consumePrefix(message, "error: ")) {
            return;
        }
        // A line with no known prefix, such as "hint: ...", is stored as a warning unchanged.
        if (message.startsWith("warning: ")) {
            message = message.substring("warning: ".length());
        }
        if (warnings.length() > 0) {
            warnings.append("\n");
        }
        warnings.append(message);
    }

    @Nullable
    public String getWarnings() {
        String result;
        if (warnings.length() > 0) {
            result = warnings.toString();
        } else {
            result = null;
        }
        return result;
    }

    @Nullable
    public String getErrors(int rc) {
        String result;
        if (errors.length() > 0) {
            result = errors.toString();
        } else {
            result = null;
        }
        return result;
    }

    /**
     * Throws on each call, whatever rc is: the message is the collected errors or, for method
     * "push", rc 128 and no error lines, "push failed (return code 128)", and the collected
     * warnings go along as second argument.
     */
    public void checkReturnCode(String method, int rc) {
        try {
            String errors = getErrors(rc);
            if (errors == null) {
                errors = method + " failed (return code " + rc + ")";
            }
            String warnings = getWarnings();
            throw new DetailedAppException(errors, warnings);
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Subclasses override this to mark lines that should count as warnings; by default none do.
     */
    protected boolean isIgnored(final String message) {
        return false;
    }

    /**
     * Appends the line without its prefix to errors, newline-separated, and returns true only if
     * the prefix matched.
     */
    private boolean consumePrefix(String message, String prefix) {
        if (!message.startsWith(prefix)) {
            return false;
        }
        if (errors.length() > 0) {
            errors.append("\n");
        }
        errors.append(message.substring(prefix.length()));
        return true;
    }

    // Throws checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
