/*
 * Tree visitor used by IndexChangeSet.computeChanges to compare each visited node with its git
 * index entry. It consumes entries from the shared indexEntries map as it matches them, leaving
 * the unmatched ones for the caller. Whenever a node and its entry disagree, it adds to the shared
 * changedPaths set.
 */
package norterex;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

final class IndexChangeVisitor implements MergeDecider<RepositoryView> {

    final FilePath root;
    final Map<FilePath, IndexEntry> indexEntries;
    final Set<FilePath> changedPaths;

    IndexChangeVisitor(FilePath root, Map<FilePath, IndexEntry> indexEntries, Set<FilePath> changedPaths) {
        this.root = root;
        this.indexEntries = indexEntries;
        this.changedPaths = changedPaths;
    }

    public boolean canMerge(RepositoryView childView, Collection<ProjectFileNode> childNodes, Collection<ProjectFileNode> currentChildNodes,
                            @SuppressWarnings("unused") RepositoryView parentView) {
        FilePath fullPath = childView.getPath();
        // Assertions.notNull requires every visited path to lie under root.
        FilePath subPath = (FilePath) Assertions.notNull(fullPath.relativeTo(root));
        ResultType locRev = childView.getRepositoryLocation();
        // A nested repository below root is judged as a whole through its own index entry, and
        // both its path and its parent are recorded if relevant. The method returns false for it,
        // whereas ordinary children lead to true.
        if (ResultType.isNestedRepository(locRev) && !subPath.isRoot()) {
            IndexEntry indexEntry = this.indexEntries.remove(childView.getRelativeLocation(true).getPath());
            if (IndexChangeSet.isRelevantChange(childView, indexEntry)) {
                this.changedPaths.add(fullPath);
                this.changedPaths.add(fullPath.getParent());
            }
            return false;
        }
        for (ProjectFileNode node : childNodes) {
            FilePath nodePath = node.getPath();
            IndexEntry indexEntry = this.indexEntries.remove(node.getRelativeLocation(false).getPath());
            // A node with no index entry is a change unless it is ignored or untracked, since only
            // those are expected to be absent from the index.
            if (indexEntry == null) {
                FileStatus status = node.getStatus();
                if (status != FileStatus.IGNORED && status != FileStatus.UNTRACKED) {
                    this.changedPaths.add(nodePath.getParent());
                }
            } else {
                IndexEntryInfo desired = indexEntry.getInfo();
                // Only the parent directory is recorded, so the refresh covers the node's
                // containing folder.
                if (!IndexEntryInfo.matches(node.getIndexState(), desired)) {
                    this.changedPaths.add(nodePath.getParent());
                }
            }
        }
        return true;
    }
}
