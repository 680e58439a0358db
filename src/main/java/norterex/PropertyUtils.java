package norterex;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNProperty;

/**
 * Subversion property names.
 */
final class PropertyUtils {

    private PropertyUtils() {
    }

    /**
     * True for the versioned properties a user sets; the entry and working copy properties SVNKit
     * reports along with them are not.
     */
    public static boolean isSupported(@NotNull String property) {
        return SVNProperty.isRegularProperty(property);
    }
}
