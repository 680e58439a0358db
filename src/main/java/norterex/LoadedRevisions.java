/*
 * Shell callback that carries the results of RevisionListLoader.load back to that loader. It
 * builds a listener from the branch entries and current revision, and a filter from the tag
 * entries. It then passes both, together with the tag-derived and branch-derived sorted name
 * lists, to populateModel.
 */
package norterex;

import java.util.List;

class LoadedRevisions implements ShellConsumer {

    final List revisions;
    final BranchName currentRevision;
    final List revisionItems;
    final List refNames;
    final List localNames;
    final RevisionListLoader loader;

    LoadedRevisions(RevisionListLoader loader, List list1, BranchName name, List list2,
            List list3, List list4) {
        this.loader = loader;
        this.revisions = list1;
        this.currentRevision = name;
        this.revisionItems = list2;
        this.refNames = list3;
        this.localNames = list4;
    }

    public void accept(ProgressMonitor context) {
        if (context == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        BranchNameListener listener = BranchNameValidator2.forExisting(revisions, currentRevision);
        RevisionFilter filter = BranchNameValidator2.forList(revisionItems);
        loader.populateModel(listener, filter, refNames, localNames);
    }
}
