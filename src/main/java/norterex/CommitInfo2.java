package norterex;

import java.util.Date;
import java.util.List;

import org.eclipse.jgit.lib.PersonIdent;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One commit as read from the repository: its id, tree id, author, committer, message, name and
 * parent ids. The message and name are the two parts the full commit message was split into; the
 * name may be null. Parent entries are Label2 ids, and the list is kept as given, not copied.
 */
public final class CommitInfo2 {
    @Nullable private final Label2 commitId;
    @Nullable private final Label2 treeId;
    @Nullable private final PersonIdent author;
    @Nullable private final PersonIdent committer;
    private final String message;
    @Nullable private final String name;
    @NotNull private final List parents;

    public CommitInfo2(@Nullable Label2 commitId, @Nullable Label2 treeId,
                       @Nullable PersonIdent author, @Nullable PersonIdent committer,
                       String message, @Nullable String name,
                       @NotNull List parents) {
        this.commitId = commitId;
        this.treeId = treeId;
        this.author = author;
        this.committer = committer;
        this.message = message;
        this.name = name;
        this.parents = parents;
    }

    @Nullable
    public Label2 getCommitId() {
        return this.commitId;
    }

    public String getMessage() {
        return this.message;
    }

    /**
     * The first line of the message, without the line break.
     */
    public String getSubject() {
        String message = this.message;
        if (message == null) {
            return null;
        }
        int end = message.indexOf('\n');
        if (end < 0) {
            return message;
        }
        // A CRLF line end leaves its CR before the LF; it is not part of the subject.
        if (end > 0 && message.charAt(end - 1) == '\r') {
            end--;
        }
        return message.substring(0, end);
    }

    @Nullable
    public String getName() {
        return this.name;
    }

    @NotNull
    public List getParents() {
        return this.parents;
    }

    /**
     * The id of the commit's own tree; the file history walk compares it with its parents' trees.
     */
    @Nullable
    public Label2 getFirstParent() {
        return this.treeId;
    }

    @Nullable
    public String getAuthorName() {
        return this.author != null ? this.author.getName() : null;
    }

    @Nullable
    public String getAuthorEmail() {
        return this.author != null ? this.author.getEmailAddress() : null;
    }

    @Nullable
    public Date getAuthorDate() {
        return this.author != null ? this.author.getWhen() : null;
    }

    @Nullable
    public String getCommitterName() {
        return this.committer != null ? this.committer.getName() : null;
    }

    @Nullable
    public String getCommitterEmail() {
        return this.committer != null ? this.committer.getEmailAddress() : null;
    }

    @Nullable
    public Date getCommitDate() {
        return this.committer != null ? this.committer.getWhen() : null;
    }

    @Override
    public String toString() {
        return String.valueOf(this.commitId);
    }
}
