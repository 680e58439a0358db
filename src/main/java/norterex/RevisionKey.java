/*
 * Immutable key for an SVN revision whose equals and hashCode both use location, revision number
 * and message, so keys for one revision with different messages differ.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Identifies an SVN revision: the location it was made in, its number and its message.
 */
public final class RevisionKey {

    @NotNull
    private final RepoLocation location;
    private final long revision;
    @NotNull
    private final String message;

    public RevisionKey(@NotNull final RepoLocation location, final long revision, @NotNull final String message) {
        this.location = location;
        this.revision = revision;
        this.message = message;
    }

    @NotNull
    public RepoLocation getLocation() {
        return location;
    }

    public long getRevision() {
        return revision;
    }

    @NotNull
    public String getMessage() {
        return message;
    }

    @Override
    public boolean equals(final Object o) {
        // instanceof is false for null, and the class is final, so equality stays symmetric.
        if (!(o instanceof RevisionKey)) {
            return false;
        }
        final RevisionKey other = (RevisionKey) o;
        return revision == other.revision && location.equals(other.location) && message.equals(other.message);
    }

    @Override
    public int hashCode() {
        // The long revision folds to an int by XORing its halves; revision 5 contributes 5.
        return 31 * (31 * location.hashCode() + (int) (revision ^ (revision >>> 32))) + message.hashCode();
    }
}
