/*
 * Walks two iterators in step, as in a merge of sorted sequences. Each left TreeNode2 is paired
 * with a right object that NodeMatcher.compareNodes calls equal. Both inputs must already be
 * sorted in that order. currentLeft and currentRight expose the pair from the last advance.
 */
package norterex;

import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

final class SortedPairIterator {

    private final Iterator left;
    private final Iterator right;
    private final NodeMatcher comparator;
    private TreeNode2 leftItem;
    private Object rightItem;
    private TreeNode2 leftPending;
    private Object rightPending;

    public SortedPairIterator(@NotNull Iterator left, @NotNull Iterator right,
                              @NotNull NodeMatcher comparator) {
        this.left = left;
        this.right = right;
        this.comparator = comparator;
    }

    public TreeNode2 currentLeft() {
        return this.leftItem;
    }

    public Object currentRight() {
        return this.rightItem;
    }

    /**
     * Returns false once both sides are exhausted; otherwise at least one side is set. The smaller
     * item is reported alone, and the other one waits in its pending field for the next call.
     * Example: left [1, 3] and right [2, 3] give (1, -), then (-, 2), then (3, 3), then false.
     */
    public boolean advance() {

        if (this.leftPending == null) {
            this.leftPending = this.left.hasNext() ? (TreeNode2) this.left.next() : null;
        }
        this.leftItem = this.leftPending;

        if (this.rightPending == null) {
            this.rightPending = this.right.hasNext() ? this.right.next() : null;
        }
        this.rightItem = this.rightPending;

        if (this.leftItem == null && this.rightItem == null) {
            return false;
        }
        if (this.leftItem != null && this.rightItem != null) {
            int comparison = this.comparator.compareNodes(this.leftItem, this.rightItem);
            if (comparison == 0) {
                this.leftPending = null;
                this.rightPending = null;
            } else if (comparison < 0) {
                this.rightItem = null;
                this.leftPending = null;
            } else {
                this.leftItem = null;
                this.rightPending = null;
            }
            return true;
        }
        this.leftPending = null;
        this.rightPending = null;
        return true;
    }
}
