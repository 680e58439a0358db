package norterex;

import java.util.List;

/** Provides the ref lanes of a commit row. */
public interface LaneProvider {

    /**
     * BranchTagTooltip iterates each element as a RefPair of LanePairs.
     */
    List getLanes(CommitRow row);
}
