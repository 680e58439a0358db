package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Helpers for {@link FilePath} values.
 */
public final class FilePathUtil {

    private FilePathUtil() {
    }

    /**
     * The deepest path that is a prefix of both paths (ROOT when they share no segment); "/a/b/c"
     * and "/a/d" give "/a".
     */
    @NotNull
    public static FilePath getCommonAncestor(@NotNull FilePath first, @NotNull FilePath second) {
        FilePath ancestor = first;
        while (ancestor != null && !ancestor.isPrefixOf(second)) {
            ancestor = ancestor.getParent();
        }
        return ancestor != null ? ancestor : FilePath.ROOT;
    }
}
