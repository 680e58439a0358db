/*
 * Commit ordering choice that toRevSort turns into the JGit RevSort of matching meaning.
 */
package norterex;

import org.eclipse.jgit.revwalk.RevSort;
import org.jetbrains.annotations.Nullable;

public enum SortOrder {
    NONE, COMMIT_TIME_DESCENDING, TOPOLOGICAL, REVERSE, BOUNDARY;

    @Nullable
    public static RevSort toRevSort(@Nullable SortOrder sortOrder) {
        // Null passes through as null; the final return is reached only by a constant with no
        // branch here, so a new constant needs its own mapping.
        if (sortOrder == null)
            return null;
        if (sortOrder == NONE)
            return RevSort.NONE;
        if (sortOrder == COMMIT_TIME_DESCENDING)
            return RevSort.COMMIT_TIME_DESC;
        if (sortOrder == TOPOLOGICAL)
            return RevSort.TOPO;
        if (sortOrder == REVERSE)
            return RevSort.REVERSE;
        if (sortOrder == BOUNDARY)
            return RevSort.BOUNDARY;
        return null;
    }
}
