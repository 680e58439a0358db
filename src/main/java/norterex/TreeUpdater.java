/*
 * Brings an ObjectTree's node model into line with the data a NodeMatcher reports, level by level
 * from the input item. Each pass merges every node's children against matcher.childrenOf inside
 * the view's batch. An ExpandPolicy picks which newly filled nodes get expanded. With a KeyMapper,
 * the pass remembers expanded nodes by key beforehand and re-expands them by key afterwards, so
 * replaced nodes regain their state.
 */
package norterex;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class TreeUpdater {

    private final ObjectTree view;
    private final NodeMatcher matcher;
    private final KeyMapper keyMapper;
    /**
     * Ancestors of the selection recorded at construction. A node in this set that loses children
     * during the merge gets one refreshItem call and is then dropped.
     */
    private final Set seen;
    private final ExpandPolicy expandLevel;

    public static void synchronize(@NotNull ObjectTree view, @NotNull NodeMatcher matcher) {
        new TreeUpdater(view, matcher, ExpandPolicy.NEVER, null, true).update();
    }

    public static void synchronizeWithLevel(@NotNull ObjectTree view, @NotNull NodeMatcher matcher,
                                            @NotNull ExpandPolicy expandLevel) {
        new TreeUpdater(view, matcher, expandLevel, null, true).update();
    }

    /**
     * Passing false for visitExisting leaves seen empty, so this pass never calls refreshItem.
     */
    public static void synchronizeWithKeys(@NotNull ObjectTree view, @NotNull NodeMatcher matcher,
                                           @NotNull KeyMapper keyMapper) {
        new TreeUpdater(view, matcher, ExpandPolicy.NEVER, keyMapper, false).update();
    }

    /**
     * Merges item's children with input, both sorted in the matcher's order. An input with no
     * matching node gets a new node from createNode, and a node with no matching input is removed.
     * A matched pair gets setNodeValue, followed by notifyChanged if that reports a change. Any of
     * the optional lists or the index may be null to skip that bookkeeping.
     */
    public static void mergeChildren(@NotNull TreeNode2 item, @NotNull List input, @NotNull NodeMatcher matcher,
                                     boolean visitExisting, List children, NodeIndex keyedItems,
                                     List insertedItems, List removedItems) {

        // Iterates over a copy, because insertChild and removeChild change item's own list during
        // the loop.
        List existingItems = new ArrayList(item.getChildren());
        SortedPairIterator iter = new SortedPairIterator(existingItems.iterator(), input.iterator(), matcher);
        // Position in item's live child list. It grows for inserted and kept nodes but not for
        // removed ones. Example: existing [A, C] and input [a, b, c], with A matching a and C
        // matching c: A is kept (1), the new node is inserted at 1 (2), and C is kept (3).
        int itemIndex = 0;

        while (iter.advance()) {
            TreeNode2 existingChild = iter.currentLeft();
            Object inputChild = iter.currentRight();
            if (existingChild == null && inputChild == null) {
                throw new CgRuntimeException();
            }
            if (existingChild == null) {
                // new child to be added
                TreeNode2 wrapper = matcher.createNode(inputChild);
                if (keyedItems != null) {
                    keyedItems.put(inputChild, wrapper);
                }
                item.insertChild(itemIndex, wrapper);
                if (insertedItems != null) {
                    insertedItems.add(wrapper);
                }
                itemIndex++;
                if (children != null) {
                    children.add(wrapper);
                }
                continue;
            }
            if (inputChild == null) {
                // child has been removed from the input
                item.removeChild(existingChild);
                if (keyedItems != null) {
                    keyedItems.removeNode(existingChild);
                }
                if (removedItems != null) {
                    removedItems.add(existingChild);
                }
                continue;
            }
            if (visitExisting && children != null) {
                children.add(existingChild);
            }
            if (matcher.setNodeValue(existingChild, inputChild)) {
                existingChild.notifyChanged();
            }

            itemIndex++;
        }
    }

    private TreeUpdater(@NotNull ObjectTree view, @NotNull NodeMatcher matcher,
                        @NotNull ExpandPolicy expandLevel, KeyMapper keyMapper, boolean visitExisting) {
        this.view = view;
        this.matcher = matcher;
        this.expandLevel = expandLevel;
        this.keyMapper = keyMapper;
        this.seen = new HashSet();

        // seen gets each node from collectWithAncestors that is not itself selected. A node also
        // needs a parent, unless the view's input is flat.
        List selected = view.getSelectionCopy();
        if (visitExisting && !selected.isEmpty()) {
            for (TreeNode2 child : (Set<TreeNode2>) TreeNode2.collectWithAncestors(selected)) {
                if (!selected.contains(child) && (child.getParent() != null || view.isFlatInput())) {
                    this.seen.add(child);
                }
            }
        }
    }

    private void update() {
        updateSubtree((TreeNode2) Assertions.notNull(this.view.getInputItem()), true, null);
    }

    private void updateSubtree(@NotNull TreeNode2 treeItem, boolean visitExisting, NodeIndex keyedItems) {

        SwtThread.checkSwtThread();

        // FIFO worklist: mergeLevel appends children at the end and items are taken from the
        // front, so the tree is processed breadth-first, one level at a time.
        List worklist = new LinkedList();
        worklist.add(treeItem);

        Set keys = null;
        if (this.keyMapper != null) {
            keys = this.collectKeys(treeItem, new HashSet());
        }

        TreeNode2 lastHandled = null;
        // One flag shared by every level. Once it turns false, the continue below skips all policy
        // checks, so it never turns true again.
        boolean autoExpand = this.expandLevel != ExpandPolicy.NEVER;

        ViewUpdateScope scope = new ViewUpdateScope(this.view);

        this.view.beginBatch();

        try {
            while (worklist.size() > 0) {
                TreeNode2 item = (TreeNode2) worklist.remove(0);
                this.mergeLevel(item, autoExpand, visitExisting, worklist, keyedItems);

                if (!autoExpand) {
                    continue;
                }
                // Expands the start node and its direct children. After the start node is merged,
                // lastHandled becomes its last child in the worklist, and the flag clears after
                // that child is merged. Example: for children A, B and C, lastHandled is C, so A,
                // B and C may expand but their children may not.
                if (this.expandLevel == ExpandPolicy.SECOND_LEVEL) {
                    if (item == lastHandled) {
                        autoExpand = false;
                        continue;
                    }
                    if (item == treeItem && worklist.size() > 0) {
                        lastHandled = (TreeNode2) CollectionUtil.last(worklist);
                    }
                    continue;
                }
                // The next item may expand only if this one has exactly one child. Example: the
                // start node has one child A, so A may expand; A has three children, so nothing
                // after A expands.
                if (this.expandLevel == ExpandPolicy.SINGLE) {
                    autoExpand = item.getChildCount() == 1;
                    continue;
                }
                if (this.expandLevel == ExpandPolicy.FIRST_LEVEL) {
                    autoExpand = false;
                }
            }
        } finally {
            // Placed in finally so the batch is always ended, even if a merge throws.
            this.view.endBatch();
        }

        scope.close();

        SwtThread.init();

        if (keys != null) {
            this.removeStaleKeys(treeItem, keys);
        }
    }

    /**
     * Visits the whole subtree, collapsed branches included, but keeps only the non-null keys of
     * expanded nodes.
     */
    private Set collectKeys(TreeNode2 treeItem, Set keys) {
        if (this.view.isExpanded(treeItem)) {
            Object key = this.keyMapper.getKey(treeItem);
            if (key != null) {
                keys.add(key);
            }
        }
        for (TreeNode2 item : (List<TreeNode2>) treeItem.getChildren()) {
            this.collectKeys(item, keys);
        }
        return keys;
    }

    /**
     * Expands every node whose key was collected before the merge. Null keys are never collected,
     * so a node with a null key is not expanded here.
     */
    private void removeStaleKeys(TreeNode2 treeItem, Set keys) {
        if (keys.contains(this.keyMapper.getKey(treeItem))) {
            this.view.expand(treeItem);
        }
        for (TreeNode2 item : (List<TreeNode2>) treeItem.getChildren()) {
            this.removeStaleKeys(item, keys);
        }
    }

    private void mergeLevel(TreeNode2 item, boolean autoExpand, boolean visitExisting,
                            List children, NodeIndex keyedItems) {

        // Read before merging: only a node that had no children and gains some is auto-expanded,
        // so nodes that already had children keep their state.
        boolean hadChildren = item.getChildCount() > 0;
        List insertedItems = new ArrayList();
        List removedItems = new ArrayList();

        mergeChildren(item, this.matcher.childrenOf(item), this.matcher, visitExisting, children,
                keyedItems, insertedItems, removedItems);

        if (removedItems.size() > 0 && this.seen.contains(item)) {
            this.view.refreshItem(item);
            this.seen.remove(item);
        }

        if (insertedItems.size() > 0 && autoExpand && !hadChildren) {
            this.view.expand(item);
        }
    }
}
