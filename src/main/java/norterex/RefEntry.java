package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A ref shown at a commit in the log, with its kind.
 */
public interface RefEntry {
    @NotNull
    String getName();

    /**
     * The Git ref, or null when the entry has none.
     */
    @Nullable
    GitRef getRef();

    boolean isCurrentBranch();

    boolean isLocalBranch();

    boolean isRemoteBranch();

    boolean isTag();
}
