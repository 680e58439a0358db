/*
 * Applies queued directory changes to a tree of repository root nodes, then reselects that tree in
 * its controller. updateTree drains the shared pending map under its lock, pairs each repository
 * with its root node and orders its changes by path. It then applies them outside the lock through
 * applyChange, which edits nodes that findNode locates or creates. Construct it on an SWT UI
 * thread, since Display.getCurrent returns null elsewhere.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;

final class ChangeRefresher extends TreeTableSynchronizer {
    private final TreeRoots source;
    private final TreeTableController owner;

    public ChangeRefresher(@NotNull TreeRoots source, @NotNull TreeTableController owner) {
        super(owner, Display.getCurrent());
        this.source = source;
        this.owner = owner;
    }

    @Override
    protected boolean isCurrentRoot2() {
        // Identity check against the controller's selected value.
        return this.source == this.owner.getSelectedValue();
    }

    @Override
    protected void updateTree(Map pending, boolean recursive, boolean flat, boolean hasSaveModifiedFiles) {
        List matching = new ArrayList();
        Map pendingData = new HashMap();
        // Copy and clear happen in one synchronized block, so both see the same entries.
        synchronized (pending) {
            Iterator it = pending.keySet().iterator();
            while (it.hasNext()) {
                RepositoryModel runtime = (RepositoryModel) it.next();
                RootNode existing = null;
                Iterator nodeIt = this.source.getRootNodes().iterator();
                while (nodeIt.hasNext()) {
                    RootNode c = (RootNode) nodeIt.next();
                    // Matched by reference, and the first node wins. A repository with no node is
                    // skipped, yet its changes are still cleared below.
                    if (c.getRepository() != runtime) continue;
                    matching.add(c);
                    existing = c;
                    break;
                }
                if (existing == null) continue;
                Map data = (Map) pending.get(runtime);
                List entries = new ArrayList();
                // Changes keep the order that RelPaths.sort gives their paths.
                Iterator pathIt = RelPaths.sort(data.keySet()).iterator();
                while (pathIt.hasNext()) {
                    FilePath path = (FilePath) pathIt.next();
                    entries.add((DirectoryChange) data.get(path));
                }
                pendingData.put(existing, entries);
            }
            pending.clear();
        }
        Iterator clause = matching.iterator();
        while (clause.hasNext()) {
            RootNode node = (RootNode) clause.next();
            Iterator entries = ((List) pendingData.get(node)).iterator();
            while (entries.hasNext()) {
                DirectoryChange entry = (DirectoryChange) entries.next();
                ChangeRefresher.applyChange(node, entry);
            }
        }
        // True when any repository had a node, even with no changes.
        if (!pendingData.isEmpty() || recursive) {
            this.owner.setSelectedValue(this.source);
        }
    }

    /**
     * Refreshes the node when both the file and subdirectory lists are present; if either is null,
     * the node is removed.
     */
    private static void applyChange(RootNode rootNode, DirectoryChange entry) {
        DirectoryNode dir = (DirectoryNode)  entry.getDirectory();
        FilePath abs = dir.getPath();

        Collection acc = entry.getFiles();
        Collection subdirs = entry.getSubdirectories();
        if (acc != null && subdirs != null) {
            // Creation is asked for only when the path is FilePath.ROOT; a change for any other
            // directory not yet in the tree is ignored.
            DirectoryTreeNode dirNode = findNode(rootNode, abs, abs.equals(FilePath.ROOT));
            if (dirNode == null) {
                return;
            }

            dirNode.setDirectory(dir);
            dirNode.setFiles(acc);
            // Children become one node per listed subdirectory, reusing nodes by name; children
            // not listed are dropped.
            List newChildren = new ArrayList();
            Iterator it = subdirs.iterator();

            while(it.hasNext()) {
                DirectoryNode node = (DirectoryNode)it.next();
                FilePath relPath = node.getPath().relativeTo(abs);
                // Null means the subdirectory is not under this directory; the message carries
                // both nodes' file, path and label.
                if (relPath == null) {
                    throw new SwtFailure(dir.getFile() + " " + dir.getPath() + " " + dir.getLabel(true) + " " + node.getFile() + " " + node.getPath() + " " + node.getLabel(true));
                }

                DirectoryTreeNode child = Assertions.notNull(findNode(dirNode, relPath, true));
                child.setDirectory(node);
                newChildren.add(child);
            }

            dirNode.setChildren(newChildren);
        } else {
            // the directory is gone: detach its node from the parent
            DirectoryTreeNode dirNode = findNode(rootNode, abs, false);
            if (dirNode != null) {
                List children = new ArrayList(dirNode.getParent().getChildren());
                children.remove(dirNode);
                dirNode.getParent().setChildren(children);
            }
        }
    }

    /**
     * Consumes one segment per call. For a/b it finds child a, then b under it; a segment with no
     * child gives null, or with createMissing a new child and new nodes below it.
     */
    private static DirectoryTreeNode findNode(DirectoryTreeNode node, FilePath location, boolean createMissing) {
        if (location.isRoot()) {
            return node;
        }

        FilePath firstSegment = Assertions.notNull(location.getFirstSegment());

        Iterator it = node.getChildren().iterator();

        DirectoryTreeNode child;
        do {
            if (!it.hasNext()) {
                if (!createMissing) {
                    return null;
                }

                FilePath childPath = FilePath.resolve(Assertions.notNull(node.getPath()), firstSegment);
                return findNode(DirectoryTreeNode.createChild(node, childPath), location.relativeTo(firstSegment), true);
            }

            child = (DirectoryTreeNode)it.next();
        } while(!child.getName().equals(firstSegment.getName()));

        return findNode(child, location.relativeTo(firstSegment), createMissing);
    }
}
