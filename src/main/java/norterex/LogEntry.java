/*
 * Holds one revision's log data: repository info, author, a path and, bundled in a RevisionKey,
 * the location, revision number and message. Everything is fixed at construction except the
 * modified flag, which callers may set at any time. Getters report a missing value with
 * IllegalStateException instead of returning null, and format hands the path and key to a
 * RevisionLogFormat, which toString does with the default format.
 */
package norterex;

import org.eclipse.jgit.lib.PersonIdent;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Log entry of a revision.
 */
public class LogEntry {

    private final RepoInfo repoInfo;

    private final PersonIdent author;

    private final String path;

    private final RevisionKey key;

    /**
     * Defaults to false; the only field that changes after construction.
     */
    private boolean modified;

    public LogEntry(final long revision,
                    @NotNull final RepoInfo repoInfo,
                    @NotNull final PersonIdent author,
                    @Nullable final String path,
                    @NotNull final RepoLocation location,
                    @NotNull final String message) {
        this.repoInfo = repoInfo;
        // A null path becomes the empty string, so getPath and format always see a non-null path.
        this.path = emptyIfNull(path);
        this.key = new RevisionKey(location, revision, message);
        this.author = author;
    }

    public long getRevision() {
        return key.getRevision();
    }

    @NotNull
    public RepoInfo getRepoInfo() {
        RepoInfo repoInfo = this.repoInfo;
        if (repoInfo == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return repoInfo;
    }

    @NotNull
    public PersonIdent getAuthor() {
        PersonIdent author = this.author;
        if (author == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return author;
    }

    @NotNull
    public String getPath() {
        String path = this.path;
        if (path == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return path;
    }

    @NotNull
    public RepoLocation getLocation() {
        RepoLocation location = key.getLocation();
        if (location == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return location;
    }

    @NotNull
    public String getMessage() {
        String message = key.getMessage();
        if (message == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return message;
    }

    @NotNull
    public String format(@NotNull final RevisionLogFormat format) {
        // Only the path and key reach the formatter; author and repository info are not part of
        // the text.
        String formatted = format.format(path, key);
        if (formatted == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return formatted;
    }

    @Override
    public String toString() {
        // The text depends entirely on RevisionLogFormat.DEFAULT.
        return format(RevisionLogFormat.DEFAULT);
    }

    public boolean isModified() {
        return modified;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    private String emptyIfNull(final String s) {
        return s == null ? "" : s;
    }
}
