/*
 * Wraps a GitRef as both a branch entry and a log ref entry, and forwards each name and kind query
 * to that ref. Equality and hash code come from the ref alone, so two instances for the same ref
 * with different current flags are equal.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Selection key for a Git ref. Its identity is the ref; whether it is the current branch is only
 * carried along for display.
 */
final class RefBranch implements BranchInfo, RefEntry {
    private final GitRef ref;
    private final boolean current;

    public RefBranch(@NotNull GitRef ref) {
        // Without a flag, the ref is taken as not the current branch.
        this(ref, false);
    }

    public RefBranch(@NotNull GitRef ref, boolean current) {
        if (ref == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        this.ref = ref;
        this.current = current;
    }

    @NotNull
    public String getName() {
        return this.ref.getShortName();
    }

    public boolean isCurrentBranch() {
        return this.current;
    }

    public boolean isLocalBranch() {
        return this.ref.isBranch();
    }

    public boolean isRemoteBranch() {
        return this.ref.isRemote();
    }

    public boolean isTag() {
        return this.ref.isTag();
    }

    @NotNull
    public GitRef getRef() {
        return this.ref;
    }

    public String getSortName() {
        return this.ref.getShortName();
    }

    public String getShortName() {
        return this.ref.getShortName();
    }

    public String getFullName() {
        return this.ref.getFullName();
    }

    public String getUrl() {
        return this.getShortName();
    }

    public String getRootName() {
        return "ref://" + this.ref.getFullName();
    }

    public String toString() {
        return this.getRootName();
    }

    public boolean equals(Object o) {
        // The exact class must match as well as the ref, so a RefBranch never equals another entry
        // type that wraps the same ref.
        return o != null && o.getClass() == this.getClass() && this.ref.equals(((RefBranch) o).ref);
    }

    public int hashCode() {
        return this.ref.hashCode();
    }
}
