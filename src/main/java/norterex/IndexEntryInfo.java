package norterex;

import org.eclipse.jgit.lib.FileMode;
import org.eclipse.jgit.lib.ObjectId;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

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

    /**
     * Whether both are given and record the same mode and object id.
     */
    public static boolean matches(@Nullable IndexEntryInfo actual, @Nullable IndexEntryInfo desired) {
        return actual != null && desired != null && actual.mode == desired.mode && actual.objectId.equals(desired.objectId);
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
