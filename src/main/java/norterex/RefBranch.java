package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Selection key for a Git ref. Its identity is the ref.
 */
final class RefBranch implements BranchInfo {
    private final GitRef ref;

    public RefBranch(@NotNull GitRef ref) {
        if (ref == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        this.ref = ref;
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
        return o != null && o.getClass() == this.getClass() && this.ref.equals(((RefBranch) o).ref);
    }

    public int hashCode() {
        return this.ref.hashCode();
    }
}
