/*
 * Carries one commit for callers: the commit data lives in a CommitInfo2, and this class adds an
 * optional file list, a required FilePath walker and an optional RenameInfo path. Most getters
 * forward straight to the CommitInfo2, so its nullability shows through, while getLabel and
 * getName throw IllegalStateException when it has no id or name. The second constructor builds the
 * CommitInfo2 from raw commit parts and then delegates to the first.
 */
package norterex;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.eclipse.jgit.lib.PersonIdent;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CommitInfo implements NamedLabel {
    /**
     * Source of the id, name, people, dates, message and parents; a null stored here through the
     * first constructor only fails later, when a forwarding getter dereferences it.
     */
    @NotNull private final CommitInfo2 info;
    /**
     * May be null; getFiles hides that by returning an empty list.
     */
    @Nullable private final List files;
    @NotNull private final FilePath walker;
    @Nullable private final RenameInfo path;

    /**
     * Stores the arguments without checking them, so a null walker passed here surfaces only as
     * IllegalStateException from getWalker.
     */
    public CommitInfo(final CommitInfo2 commit,
                      @Nullable List files,
                      @NotNull final FilePath walker,
                      @Nullable final RenameInfo path) {
        super();
        this.info = commit;
        this.files = files;
        this.walker = walker;
        this.path = path;
    }

    /**
     * The argument order differs from CommitInfo2's own, where author, committer, message and name
     * come before parents.
     */
    public CommitInfo(Label2 label, @Nullable Label2 objectId, @Nullable List files,
                      List parents,
                      PersonIdent author, PersonIdent committer,
                      String message, String name,
                      @NotNull final FilePath walker, @Nullable final RenameInfo path) {
        this(new CommitInfo2(label, objectId, author, committer, message, name, parents), files, walker, path);
        // Rejects a null walker, but only after the delegated constructor has already stored the
        // fields.
        if (walker == null) {
            throw new IllegalArgumentException("walker");
        }
    }

    @NotNull
    public Label2 getLabel() {
        Label2 commitId = this.info.getCommitId();
        if (commitId == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return commitId;
    }

    @Override
    public String toString() {
        // Builds one line such as "commit = <label>; path = ...; author = ...", ending with the
        // message; getLabel may throw here when the commit has no id.
        StringBuilder sb = new StringBuilder();
        sb.append("commit = ");
        sb.append(getLabel());
        sb.append("; path = \"");
        sb.append(path);
        sb.append("; author = ");
        sb.append(this.info.getAuthorName());
        sb.append("; committer = ");
        sb.append(this.info.getCommitterName());
        sb.append("; commit time = ");
        sb.append(this.info.getCommitDate());
        sb.append("; commit message = \"");
        sb.append(getMessage());

        return sb.toString();
    }

    @Nullable
    public Date getCommitDate() {
        return this.info.getCommitDate();
    }

    @NotNull
    public String getName() {
        String h = this.info.getName();
        if (h == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return h;
    }

    @NotNull
    public FilePath getWalker() {
        FilePath filePath = this.walker;
        if (filePath == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return filePath;
    }

    /**
     * The cast is unchecked: a parent that is not a Label2 fails only when an element is read as
     * Label2.
     */
    @SuppressWarnings("unchecked")
    public List<Label2> getParents() {
        return (List<Label2>) this.info.getParents();
    }

    @Nullable
    public CommitInfo2 getInfo() {
        return this.info;
    }

    /**
     * Returns a read-only view, not a copy, so later changes to the list passed in still show
     * through; a null list becomes an empty list.
     */
    public List getFiles() {
        List files = this.files;
        return files != null ? Collections.unmodifiableList(files) : Collections.emptyList();
    }

    @Nullable
    public String getAuthorName() {
        return this.info.getAuthorName();
    }

    @Nullable
    public Date getAuthorDate() {
        return this.info.getAuthorDate();
    }

    @Nullable
    public String getAuthorEmail() {
        return this.info.getAuthorEmail();
    }

    @Nullable
    public String getCommitterName() {
        return this.info.getCommitterName();
    }

    @Nullable
    public String getCommitterEmail() {
        return this.info.getCommitterEmail();
    }

    public String getMessage() {
        return this.info.getMessage();
    }

    @Nullable
    public Label2 getFirstParent() {
        // Returns null for a commit with no parents. Parent entries must be Label2 instances.
        return this.info.getParents().size() > 0 ? ((Label2) this.info.getParents().get(0)) : null;
    }

    @Nullable
    public RenameInfo getPath() {
        return this.path;
    }
}
