package norterex;

import org.eclipse.jgit.lib.FileMode;
import org.eclipse.jgit.lib.ObjectId;
import org.jetbrains.annotations.NotNull;

/**
 * One file entry of the HEAD tree: the mode and object id it records for a path.
 */
final class HeadEntry {
    private final FileMode fileMode;
    private final ObjectId objectId;

    public HeadEntry(@NotNull FileMode fileMode, @NotNull ObjectId objectId) {
        this.fileMode = fileMode;
        this.objectId = objectId;
    }

    @NotNull
    public FileMode getFileMode() {
        return this.fileMode;
    }

    @NotNull
    public ObjectId getObjectId() {
        return this.objectId;
    }
}
