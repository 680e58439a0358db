package norterex;

/**
 * What a scan of changed paths found: added, deleted and modified, each set independently.
 */
public final class ChangeFlags {
    private final boolean added;
    private final boolean deleted;
    private final boolean modified;

    public ChangeFlags(boolean added, boolean deleted, boolean modified) {
        this.added = added;
        this.deleted = deleted;
        this.modified = modified;
    }

    public boolean isAdded() {
        return added;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public boolean isModified() {
        return modified;
    }
}
