/*
 * Holds an ordered list of ItemEntry objects that belong to this group, plus one selected id among
 * them. Adding an entry sets its back-reference to this group, and removing one clears it. add,
 * remove and prune each end with ensureSelection, so a non-empty group falls back to the first
 * entry's id when nothing is selected. Equality and hash code depend on the item list only, not on
 * the selection. Depth is the largest depth among the entries.
 */
package norterex;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.Assert;

public final class ItemGroup extends ItemBase {
    /**
     * Kept in insertion order; the first element becomes the default selection.
     */
    final List items = new LinkedList();
    /**
     * ensureSelection keeps this set whenever the group has entries.
     */
    private String selectedId;
    
    @Override
    void accept(ItemVisitor visitor) {
        if (visitor == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        visitor.visitGroup(this);
    }
    
    @Override
    public int getDepth(boolean onScreen) {
        // Starts at 0, so an empty group has depth 0. Entries of depth 1 and 3 give 3.
        int depth = 0;
        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            final ItemEntry item = (ItemEntry) iterator.next();
            depth = Math.max(depth, item.getDepth(onScreen));
        }
        return depth;
    }
    
    @Override
    public int hashCode() {
        return items.hashCode();
    }
    
    @Override
    public boolean equals(final Object obj) {
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final ItemGroup other = (ItemGroup) obj;
        return items.equals(other.items);
    }
    
    public void visitItems(ItemVisitor visitor) {
        if (visitor == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            ItemEntry item = (ItemEntry) iterator.next();
            visitor.visitItem(item);
        }
    }
    
    public void add(final ItemEntry item) {
        if (item == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // An entry may belong to one group only; adding one that already has a group fails this
        // assertion.
        Assert.isTrue(item.getGroup() == null);
        item.setGroup(this);
        items.add(item);
        ensureSelection();
    }
    
    public void addItem(final String id, final int index1, final int index2, final boolean value) {
        if (id == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        add(new ItemEntry(id, index1, index2, value));
    }
    
    public void remove(final ItemEntry item) {
        if (item == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        Assert.isTrue(item.getGroup() == this);
        item.setGroup((ItemGroup) null);
        // The assertion checks that the back-reference and the list agree.
        Assert.isTrue(items.remove(item));
        // The selection is cleared only if the removed entry held it; ensureSelection then picks
        // the new first entry.
        if (item.id.equals(selectedId)) {
            selectedId = null;
        }
        ensureSelection();
    }
    
    public List getItems() {
        return Collections.unmodifiableList(items);
    }
    
    /**
     * Throws IllegalStateException for an empty group, because no selection exists then.
     */
    public String getSelectedId() {
        final String s = this.selectedId;
        if (s == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return s;
    }
    
    public void selectId(final String selection) {
        if (selection == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // Linear search by id. An unknown id throws CgRuntimeException and leaves the current
        // selection unchanged.
        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            final ItemEntry item = (ItemEntry) iterator.next();
            if (selection.equals(item.id)) {
                selectedId = selection;
                return;
            }
        }
        throw new CgRuntimeException("invalid id " + selection);
    }
    
    final boolean prune() {
        // Invalid entries are collected first and removed after the loop. Removing from items
        // while iterating it would throw ConcurrentModificationException.
        final Set toRemove = new HashSet();
        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            final ItemEntry item = (ItemEntry) iterator.next();
            if (!item.isValid()) {
                toRemove.add(item);
                // Dropping a selection that points at an invalid entry lets ensureSelection choose
                // a surviving entry.
                if (selectedId != null && ObjectUtils.areEqual((Object) selectedId, (Object) item.id)) {
                    selectedId = null;
                }
            }
        }
        items.removeAll(toRemove);
        ensureSelection();
        // Reports whether any entries survived. Pruning a group whose only entry is invalid
        // returns false.
        return items.size() > 0;
    }
    
    private void ensureSelection() {
        if (selectedId == null && items.size() > 0) {
            // For example, entries "a" and "b" with no selection select "a".
            selectedId = ((ItemEntry) items.get(0)).id;
        }
    }
}
