/*
 * Repository entry that always reports itself as a directory and never as a file. It carries a
 * recursion flag and a depth fixed at construction; RepoEntry3 keeps the owning branch.
 */
package norterex;

public class DirectoryEntry extends RepoEntry3 {
    private final boolean recursive;
    private final int depth;

    public DirectoryEntry(BranchName owner, boolean recursive, int depth) {
        super(owner);
        this.recursive = recursive;
        this.depth = depth;
    }

    @Override
    public boolean isDirectory() {
        return true;
    }

    @Override
    public boolean isFile() {
        return false;
    }

    public boolean isRecursive() {
        return this.recursive;
    }

    public int getDepth() {
        return this.depth;
    }
}
