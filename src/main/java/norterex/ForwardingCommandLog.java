/*
 * Base for command logs that wrap another log. info and error reject null messages, then every
 * call goes unchanged to the delegate, so subclasses override only the calls they change.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public abstract class ForwardingCommandLog implements CommandLog {
    /**
     * Set once by the constructor and never null, because the constructor rejects null.
     */
    private final CommandLog delegate;

    protected ForwardingCommandLog(@NotNull CommandLog delegate) {
        if (delegate == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }

        this.delegate = delegate;
    }

    public void info(@NotNull String message) {
        if (message == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }

        this.delegate.info(message);
    }

    public void error(@NotNull String message) {
        if (message == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }

        this.delegate.error(message);
    }

    public void flush() {
        this.delegate.flush();
    }
}
