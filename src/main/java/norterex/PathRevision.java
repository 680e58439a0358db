/*
 * Immutable value pairing a repository FilePath with a revision number, used as one side of a
 * diff; two instances are equal when both path and revision are equal, and hashCode mixes the same
 * two fields so equal values hash alike.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

class PathRevision {

    private final FilePath path;

    private final long revision;

    public PathRevision(@NotNull final FilePath path, final long revision) {
        this.path = path;
        this.revision = revision;
    }

    public FilePath getPath() {
        if (path == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        else {
            return path;
        }
    }

    public long getRevision() {
        return revision;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        PathRevision that = (PathRevision) o;
        if (revision != that.revision) return false;
        if (!path.equals(that.path)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int hashCode = path.hashCode();
        // Folds the 64-bit revision into an int by XORing its high and low halves: revision 5
        // contributes 5, giving 31 * pathHash + 5.
        hashCode = 31 * hashCode + (int) (revision ^ (revision >>> 32));
        return hashCode;
    }

    @Override
    public String toString() {
        // Path and revision separated by one space, for example "trunk 42".
        return path.getPath() + " " + revision;
    }
}
