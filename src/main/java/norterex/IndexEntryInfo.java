package norterex;

import org.eclipse.jgit.lib.FileMode;
import org.eclipse.jgit.lib.ObjectId;
import org.jetbrains.annotations.NotNull;

/**
 * The mode and object id an index entry records for a path.
 */
final class IndexEntryInfo {
    private final FileMode mode;
    private final ObjectId objectId;

    public IndexEntryInfo(@NotNull FileMode mode, @NotNull ObjectId objectId) {
        this.mode = mode;
        this.objectId = objectId;
    }

    @NotNull
    public FileMode getMode() {
        return this.mode;
    }

    @NotNull
    public ObjectId getObjectId() {
        return this.objectId;
    }
}
