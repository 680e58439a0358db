/*
 * Immutable row of a reference picker: the repository entry, two flags and its changeset details;
 * equality is identity, which updateItems relies on.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class RefItem2 {
    private final RepoEntry3 ref;
    private final boolean current;
    private final boolean flagged;
    private final ChangesetInfo details;

    public RefItem2(@NotNull RepoEntry3 repoEntry, boolean hasSelection, boolean flagged, @NotNull ChangesetInfo changeset) {
        this.ref = repoEntry;
        this.current = hasSelection;
        this.flagged = flagged;
        this.details = changeset;
    }

    public RepoEntry3 getRef() {
        return this.ref;
    }

    public boolean isCurrent() {
        return this.current;
    }

    /**
     * Returns the flagged constructor argument.
     */
    public boolean isRemote() {
        return this.flagged;
    }

    public boolean isModified() {
        // Directory entries must be DirectoryEntry instances, or this cast throws; file entries
        // always give false.
        return this.ref.isDirectory() && ((DirectoryEntry)this.ref).isRecursive();
    }


    @NotNull
    public ChangesetInfo getDetails() {
        return this.details;
    }
}
