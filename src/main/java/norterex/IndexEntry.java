package norterex;

import org.eclipse.jgit.lib.FileMode;
import org.eclipse.jgit.lib.ObjectId;
import org.jetbrains.annotations.NotNull;

/**
 * One entry of the Git index: what it records for the path, and whether the path is a submodule.
 */
final class IndexEntry {
    private final IndexEntryInfo info;
    private final boolean submodule;

    public IndexEntry(@NotNull IndexEntryInfo info, boolean submodule) {
        this.info = info;
        this.submodule = submodule;
    }

    @NotNull
    public IndexEntryInfo getInfo() {
        return this.info;
    }

    public boolean isSubmodule() {
        return this.submodule;
    }

    @NotNull
    public FileMode getFileMode() {
        return this.info.getMode();
    }

    @NotNull
    public ObjectId getObjectId() {
        return this.info.getObjectId();
    }
}
