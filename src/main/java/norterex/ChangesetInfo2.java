package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.tmatesoft.hg.core.HgChangeset;

/**
 * One Mercurial changeset of a repository: local revision number, changeset id, branch, user,
 * date, message and the up to two parent ids; the date is held as given, not copied. The user is
 * kept as Mercurial records it, usually "Name <email>"; name and email are split from it on every
 * call.
 */
public final class ChangesetInfo2 implements NamedLabel {
    @NotNull private final FilePath repository;
    private final int revision;
    @NotNull private final Label2 label;
    private final String branch;
    private final String user;
    private final Date date;
    private final String message;
    @Nullable private final Label2 firstParent;
    @Nullable private final Label2 secondParent;

    /**
     * The info of a changeset read by the Mercurial library. Its parents are taken only with
     * withParents; otherwise both are null.
     */
    @NotNull
    public static ChangesetInfo2 create(@NotNull FilePath repository, @NotNull HgChangeset changeset, boolean withParents) {
        return new ChangesetInfo2(repository, changeset.getRevisionIndex(), CommitIds2.fromNodeid(changeset.getNodeid()),
                changeset.getBranch(), changeset.getUser(), changeset.getDate(), changeset.getComments(),
                withParents ? CommitIds2.fromNodeid(changeset.getFirstParentRevision()) : null,
                withParents ? CommitIds2.fromNodeid(changeset.getSecondParentRevision()) : null);
    }

    public ChangesetInfo2(@NotNull FilePath repository, int revision, @NotNull Label2 label, String branch,
                          String user, Date date, String message,
                          @Nullable Label2 firstParent, @Nullable Label2 secondParent) {
        this.repository = repository;
        this.revision = revision;
        this.label = label;
        this.branch = branch;
        this.user = user;
        this.date = date;
        this.message = message;
        this.firstParent = firstParent;
        this.secondParent = secondParent;
    }

    /**
     * Path of the repository the changeset belongs to.
     */
    @NotNull
    public FilePath getRepository() {
        return this.repository;
    }

    public int getRevision() {
        return this.revision;
    }

    @NotNull
    public Label2 getLabel() {
        return this.label;
    }

    /**
     * The changeset id text, as for the label.
     */
    public String getName() {
        return this.label.getText();
    }

    /**
     * The changeset as Mercurial names it: local revision number and id, "rev:node".
     */
    public String getKey() {
        return this.revision + ":" + this.label.getText();
    }

    /**
     * The full hex id of the changeset.
     */
    public String getNode() {
        return this.label.getText();
    }

    public String getBranch() {
        return this.branch;
    }

    public String getUser() {
        return this.user;
    }

    /**
     * The user text before "<", trimmed; the whole user text when it holds no "<".
     */
    public String getUserName() {
        String user = this.user;
        if (user == null) {
            return null;
        }
        int start = user.indexOf('<');
        return start < 0 ? user.trim() : user.substring(0, start).trim();
    }

    /**
     * The user text between "<" and ">", or null when the user holds no "<".
     */
    @Nullable
    public String getUserEmail() {
        String user = this.user;
        if (user == null) {
            return null;
        }
        int start = user.indexOf('<');
        if (start < 0) {
            return null;
        }
        int end = user.indexOf('>', start + 1);
        return (end < 0 ? user.substring(start + 1) : user.substring(start + 1, end)).trim();
    }

    public Date getDate() {
        return this.date;
    }

    public String getMessage() {
        return this.message;
    }

    @Nullable
    public Label2 getFirstParent() {
        return this.firstParent;
    }

    @Nullable
    public Label2 getSecondParent() {
        return this.secondParent;
    }

    /**
     * The present parents, first parent first; empty for a root changeset. A new list on each call.
     */
    @NotNull
    public List getParents() {
        if (this.firstParent == null && this.secondParent == null) {
            return Collections.emptyList();
        }
        List parents = new ArrayList(2);
        if (this.firstParent != null) {
            parents.add(this.firstParent);
        }
        if (this.secondParent != null) {
            parents.add(this.secondParent);
        }
        return parents;
    }
}
