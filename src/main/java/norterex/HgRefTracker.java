/*
 * Tracks which tag and branch labels sit on which commit. reload rebuilds the labels from the
 * Mercurial repository's tags and branch heads, relocateLabels (also reached through onChangeset)
 * moves or copies them as changesets are processed, and applyLabels sets a node's children to the
 * sorted labels for its id. The two multimaps are the state these methods share; reload clears
 * both, so any label moved before a reload is lost. Whether the repository config path is the root
 * decides which map applyLabels reads and whether relocateLabels does anything.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import lombok.SneakyThrows;
import org.tmatesoft.hg.core.HgException;
import org.tmatesoft.hg.core.Nodeid;
import org.tmatesoft.hg.repo.HgBranches;
import org.tmatesoft.hg.repo.HgRepository;
import org.tmatesoft.hg.repo.HgTags;

final class HgRefTracker implements ChangesetListener {
    private final FilePath repoConfig;
    /**
     * Commit id to labels; reload fills it with tags, branch-head labels and the HEAD marker.
     */
    private final MultiMap tagRefs = MultiMap.create();
    /**
     * Commit id to labels, filled only when relocateLabels keeps a changeset; applyLabels reads it
     * for non-root configs.
     */
    private final MultiMap branchRefs = MultiMap.create();

    public HgRefTracker(FilePath repoConfig) {
        this.repoConfig = repoConfig;
    }

    public void onChangeset(ChangesetInfo2 changeset, boolean retain) {
        this.relocateLabels(changeset, retain);
    }

    /**
     * The labels are copied into a new list and sorted with NameComparator before being set as the
     * node's children. In the non-root case, an id absent from branchRefs leaves the node's
     * children unchanged.
     */
    public void applyLabels(CommitNode node) {
        Label2 ref = node.getId();
        Object labels;
        if (this.repoConfig.isRoot()) {
            labels = new ArrayList(this.tagRefs.get(ref));
            Collections.sort((List)labels, NameComparator.INSTANCE);
            node.setChildren((Collection)labels);
        } else {
            if (!this.branchRefs.containsKey(ref)) {
                return;
            }

            labels = new ArrayList(this.branchRefs.get(ref));
            Collections.sort((List)labels, NameComparator.INSTANCE);
            node.setChildren((Collection)labels);
        }

    }

    @SneakyThrows
    public void reload(MercurialRepo repo) {
        // Both maps are cleared before the repository is read, so if reading tags or branches
        // fails the tracker is left empty.
        this.tagRefs.clear();
        this.branchRefs.clear();
        HgRepository repository = repo.getRepo();

        HgTags tags;
        HgBranches branches;
        try {
            tags = repository.getTags();
            branches = repository.getBranches();
        } catch (HgException e) {
            // HgException is wrapped in BaseAppException; @SneakyThrows lets any other checked
            // exception leave the method without a throws clause.
            throw new BaseAppException(e);
        }

        // Each active tag becomes a label on its revision, typed LOCAL_TAG or GLOBAL_TAG by
        // tag.isLocal().
        Iterator tagIterator = tags.getActiveTags().values().iterator();

        while(tagIterator.hasNext()) {
            HgTags.TagInfo tag = (HgTags.TagInfo)tagIterator.next();
            this.tagRefs.put(CommitIds2.fromNodeid(tag.revision()), new RefLabel2(tag.name(), tag.isLocal() ? RefType.LOCAL_TAG : RefType.GLOBAL_TAG));
        }

        // Converting the required head to a Nodeid allows a direct equals check against each
        // branch head below.
        Nodeid head = CommitIds2.toNodeid(repo.requireHead());
        boolean headFound = false;
        Iterator branchIterator = branches.getAllBranches().iterator();

        // The labeled loop visits every head of every branch. Once a branch's heads run out,
        // continue branchLoop moves on to the next branch, and the loop ends when no branches
        // remain.
        branchLoop:
        while(branchIterator.hasNext()) {
            HgBranches.BranchInfo branch = (HgBranches.BranchInfo)branchIterator.next();
            Iterator headIterator = branch.getHeads().iterator();

            while(true) {
                while(true) {
                    if (!headIterator.hasNext()) {
                        continue branchLoop;
                    }

                    Nodeid branchHead = (Nodeid)headIterator.next();
                    RefType type;
                    // A branch head equal to the working head keeps the branch name but is typed
                    // HEAD. For example, with branch 'default' having heads A and B and head = B,
                    // A gets ('default', BRANCH or BRANCH_CLOSED) and B gets ('default', HEAD).
                    if (branchHead.equals(head)) {
                        type = RefType.HEAD;
                        headFound = true;
                    } else if (branch.isClosed(branchHead)) {
                        type = RefType.BRANCH_CLOSED;
                    } else {
                        type = RefType.BRANCH;
                    }

                    // Branch labels go into tagRefs as well, next to any tags on the same commit.
                    this.tagRefs.put(CommitIds2.fromNodeid(branchHead), new RefLabel2(branch.getName(), type));
                }
            }
        }

        // The working copy parent is not a branch head, so it gets its own label.
        if (!headFound) {
            this.tagRefs.put(CommitIds2.fromNodeid(head), new RefLabel2("HEAD", RefType.HEAD));
        }

    }

    /**
     * For a root config the method only asserts that retain is true. Otherwise the changeset's
     * labels are taken out of tagRefs. When retain is false they move to each non-null parent, so
     * a merge passes the same labels to both parents and a changeset with no parents drops them.
     */
    public void relocateLabels(ChangesetInfo2 changeset, boolean retain) {
        if (this.repoConfig.isRoot()) {
            Assertions.check(retain);
        } else {
            Label2 id = changeset.getLabel();
            Set labels = this.tagRefs.get(id);
            this.tagRefs.remove(id);
            if (!retain) {
                // The labels move on to the parents of the changeset.
                Label2 parent = changeset.getFirstParent();
                if (parent != null) {
                    this.tagRefs.putAll(parent, labels);
                }

                parent = changeset.getSecondParent();
                if (parent != null) {
                    this.tagRefs.putAll(parent, labels);
                }
            } else {
                // When the changeset is kept, its labels are recorded in branchRefs under its id
                // and then added to every key still in tagRefs.
                this.branchRefs.putAll(id, labels);
                // Iterating a HashSet copy of the keys keeps the puts inside the loop from
                // disturbing the iteration.
                Iterator keyIterator = (new HashSet(this.tagRefs.keySet())).iterator();

                while(keyIterator.hasNext()) {
                    Label2 key = (Label2)keyIterator.next();
                    Iterator labelIterator = labels.iterator();

                    while(labelIterator.hasNext()) {
                        RefLabel2 label = (RefLabel2)labelIterator.next();
                        this.tagRefs.put(key, label);
                    }
                }
            }
        }

    }
}
