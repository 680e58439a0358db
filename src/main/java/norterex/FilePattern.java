package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * One file pattern of a {@link PathList}, as written in its spec.
 */
public final class FilePattern {
    @NotNull
    private final String pattern;

    public FilePattern(@NotNull String pattern) {
        this.pattern = pattern;
    }

    @Override
    public String toString() {
        return this.pattern;
    }
}
