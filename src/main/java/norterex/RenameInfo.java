/*
 * Immutable record of a path's earlier name, its similarity score and whether it was a copy rather
 * than a rename.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public class RenameInfo {
    private final FilePath oldPath;
    private final double score;
    private final boolean copy;

    public RenameInfo(@NotNull FilePath oldPath, double score, boolean copy) {
        // The score is a fraction from 0.0 to 1.0, as RenameFinder produces it.
        Assertions.check(0.0 <= score && score <= 1.0);
        this.oldPath = oldPath;
        this.score = score;
        this.copy = copy;
    }

    @Override
    public String toString() {
        return oldPath + " " + score + " (" + (copy ? "copy" : "rename") + ")";
    }

    public FilePath getOldPath() {
        return oldPath;
    }

    public double getScore() {
        return score;
    }

    public boolean isCopy() {
        return copy;
    }
}
