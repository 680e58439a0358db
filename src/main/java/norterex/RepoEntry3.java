/*
 * Abstract base for repository entries: each keeps its owning branch and reports whether it is a
 * directory or a file.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public abstract class RepoEntry3 {
    private final BranchName owner;

    public abstract boolean isDirectory();

    public abstract boolean isFile();

    protected RepoEntry3(@NotNull BranchName owner) {
        this.owner = owner;
    }

    public BranchName getOwner() {
        return this.owner;
    }
}
