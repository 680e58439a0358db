package norterex;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

/**
 * Collects what a set of changed paths amounts to. The subclass looks at each path and marks it as
 * added, deleted or modified; every flag stays set once marked.
 */
public abstract class FlagCollector {
    private boolean added;
    private boolean deleted;
    private boolean modified;

    protected abstract void visit(FilePath path, RefreshKind kind);

    /**
     * Visits every change of the batch.
     */
    public final void process(@NotNull Collection<PathChange> changes) {
        for (PathChange change : changes) {
            visit(change.getPath(), change.getKind());
        }
    }

    protected final void markAdded() {
        this.added = true;
    }

    protected final void markDeleted() {
        this.deleted = true;
    }

    protected final void markModified() {
        this.modified = true;
    }

    @NotNull
    public final ChangeFlags getFlags() {
        return new ChangeFlags(added, deleted, modified);
    }
}
