/*
 * A JGit commit that can turn itself into the program's CommitInfo; LogRevWalk creates these, so
 * each commit from that walk has this type.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.jgit.lib.AnyObjectId;
import org.eclipse.jgit.lib.PersonIdent;
import org.eclipse.jgit.revwalk.RevCommit;
import org.jetbrains.annotations.NotNull;

class LogCommit extends RevCommit {
    protected LogCommit(AnyObjectId id) {
        super(id);
    }

    @Override
    public String toString() {
        return "GitLogCommit[" + name() + "]";
    }

    /**
     * Gathers the commit id, the tree id, both parent id lists, the author and committer
     * identities and the message split in two by the HistoryWalker. The rename info and the target
     * path pass through unchanged.
     */
    public CommitInfo toCommitInfo(@NotNull FilePath target, RenameInfo renameInfo, @NotNull HistoryWalker hw) {
        Label2 label = CommitIds.fromObjectId(this.getId());
        Label2 tree = CommitIds.fromObjectId(this.getTree().getId());
        List<Label2> parents = toCommitIds(this);
        List<Label2> parents2 = parentIds();
        PersonIdent authorIdent = this.getAuthorIdent();
        PersonIdent committerIdent = this.getCommitterIdent();

        LanePair<String, String> messageParts = hw.resolve(this.getFullMessage());

        return new CommitInfo(label, tree, parents2, parents, authorIdent, committerIdent, messageParts.getFirst(), messageParts.getSecond(), target, renameInfo);
    }

    /**
     * Parent ids by index, in parent order; empty when the commit has no parents.
     */
    private List<Label2> parentIds() {
        List<Label2> parents = new ArrayList<Label2>(getParentCount());
        for (int i = 0; i < getParentCount(); i++) {
            parents.add(CommitIds.fromObjectId(getParent(i).getId()));
        }
        return parents;
    }

    /**
     * Same parents as parentIds but converted from the RevCommit objects themselves; no parents
     * gives an immutable empty list.
     */
    private static List<Label2> toCommitIds(RevCommit revCommit) {
        RevCommit[] parents = revCommit.getParents();
        if (parents == null || parents.length == 0)
            return Collections.emptyList();
        List<Label2> labels = new ArrayList<Label2>();
        for (RevCommit parent : parents) {
            labels.add(CommitIds.fromObjectId(parent));
        }
        return labels;
    }
}
