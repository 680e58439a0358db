package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A node of a working-copy status: its path, its kind, the kind merged from its children and the
 * paths it has in the head and other revision.
 */
public interface FileStatusNode {

    @NotNull
    FilePath getPath();

    @NotNull
    FilePath getNodeId();

    @NotNull
    FileStatusKind getKind();

    @NotNull
    MergedKind getKindValue();

    /**
     * The head side, or with other the other side of a merge.
     */
    NodeRevision getRevision(boolean other);

    @Nullable
    RepositoryRecord getRecord();

    int getFlags();
}
