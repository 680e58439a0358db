/*
 * Brings the selected group's file items in line with the repository's current root paths and
 * updates the file viewer. filter detaches items whose path is no longer a root and creates items
 * for new root paths. It registers the new items with the pending-refresh set and the refresh
 * manager, shows everything in root-path order and returns the new non-directory items.
 */
package norterex;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class ChangedFilesCalculator implements SetFilter {
    private final ChangesSource source;
    private final PendingRefresh events;
    private final FileViewer view;
    private final HgRefreshManager refreshManager;

    public ChangedFilesCalculator(final ChangesSource source, final PendingRefresh events, final HgRefreshManager refreshManager, final FileViewer view) {
        this.source = source;
        this.events = events;
        this.view = view;
        this.refreshManager = refreshManager;
    }

    /**
     * Returns only newly added file items that are not directories. Requested files that already
     * had items are shown but not returned. With no selected node nothing is touched and an empty
     * set comes back.
     */
    public Set filter(final Set set) {
        if (set == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        final ValueNode selectedNode = this.source.getTreeController().getSelectedNode();
        if (selectedNode == null) {
            final Set emptySet = Collections.emptySet();
            if (emptySet == null) {
                throw new IllegalStateException("@NotNull method must not return null");
            }
            return emptySet;
        }
        else {
            // The selected node's value is assumed to be a GroupEntry; any other value throws
            // ClassCastException.
            final GroupEntry group = (GroupEntry)selectedNode.getValue();
            final PathList2 pathList = group.getRepository().getRootHolder().getRootPaths();
            final Set trackedPaths = new HashSet();
            final Set filesToShow = new HashSet();
            boolean b = false;
            for (final FileItem item : (List<FileItem>)group.getFileItems()) {
                final File file = ((Repository)item.getNode()).getPath().toFile();
                // An item whose file has left the root paths is detached from the group, the
                // pending set, the refresh manager and the view, so no later refresh or view
                // update reaches it.
                if (!pathList.getPaths().contains(file)) {
                    group.removeFile(file);
                    this.events.remove(item);
                    this.refreshManager.unregister(item);
                    this.view.removeItem(item);
                    b = true;
                    continue;
                }
                trackedPaths.add(file);
                if (set.contains(file)) {
                    filesToShow.add(item);
                }
            }
            // currentOrder keeps the root paths' order before any edits. desiredPathList ends up
            // as the roots that have no item yet: roots [a, b, c] with items for a and c leave
            // [b].
            final List currentOrder = new ArrayList(pathList.getPaths());
            final List desiredPathList = new ArrayList(currentOrder);
            desiredPathList.removeAll(trackedPaths);
            final List newItems = new ArrayList();
            for (final File newFile : (List<File>)desiredPathList) {
                final FileItem newItem = group.getItemFor(newFile);
                Assertions.assertNotNull(newItem);
                newItems.add(newItem);
            }
            // The group is pushed back to the source only when an item was removed or added.
            if (b || newItems.size() > 0) {
                this.source.update(group);
            }
            final Set checkedItems = new HashSet();
            for (final FileItem newItem : (List<FileItem>)newItems) {
                if (!((Repository)newItem.getNode()).getPath().toFile().isDirectory()) {
                    checkedItems.add(newItem);
                }
                this.events.add(newItem);
                this.refreshManager.register(newItem);
                this.view.showItem(newItem, Collections.emptyList(), true, false, true, null);
            }
            filesToShow.addAll(newItems);
            final List itemsToShow = new ArrayList(filesToShow);
            final List finalOrder = pathList.getPaths();
            // Items are shown in root-path order. An item whose key is not in that list sorts
            // first, because indexOf returns -1 for it.
            Collections.sort(itemsToShow, new FileOrderComparator(this, finalOrder));
            for (final FileItem shownItem : (List<FileItem>)itemsToShow) {
                this.view.showItem(shownItem, Collections.singletonList(new PathSpec(FilePath.ROOT, Phase.DEFAULT)), false, newItems.contains(shownItem), true, null);
            }
            group.sort(new ItemOrderComparator(this, currentOrder));
            if (checkedItems != null) {
                return checkedItems;
            }
            throw new IllegalStateException("@NotNull method must not return null");
        }
    }
}
