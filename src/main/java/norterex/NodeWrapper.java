/*
 * Adapts a layout node of the commit graph to the list and naming interfaces by reading its commit
 * data. Each wrapper registers itself as its layout node's branch info. getParents and getChildren
 * rely on this to turn related layout nodes back into wrappers. Most getters read the layout's
 * commit cast to CommitNode, and the changeset-related ones read that node's ref cast to
 * ChangesetInfo2.
 */
package norterex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class NodeWrapper implements ListItem2, NamedItem2 {
    private final CommitLayout node;
    public NodeWrapper(CommitLayout node) {
        this.node = node;
        // The layout node is linked back to this wrapper here. getParents and getChildren cast
        // each related node's branch info to NodeWrapper, so those nodes must be wrapped already.
        node.setBranchInfo(this);
    }

    @NotNull
    public List getRefNames() {
        List c = this.getData().getChildren();
        return c != null ? c : null;
    }

    public CommitLayout getNode() {
        return node;
    }

    @NotNull
    public String getChangesetId() {
        Label2 id = this.getItem();
        // A missing label becomes the literal text "null", not a null reference.
        String cid = id != null ? id.getText() : "null";
        return cid != null ? cid : null;
    }

    public Label2 getItem() {
        return this.getData().getId();
    }

    public String getHash() {
        // The ref must be a ChangesetInfo2, or the cast fails. For rows without one, getHash
        // throws, whereas getMessage returns null.
        return ((ChangesetInfo2)this.getData().getRef()).getNode();
    }

    public List getParents() {
        ArrayList result = new ArrayList();
        Iterator parents = this.node.getParents().iterator();

        while (parents.hasNext()) {
            CommitLayout acb = (CommitLayout) parents.next();
            // The list has one wrapper per parent, in the layout node's parent order.
            result.add((NodeWrapper)acb.getBranchInfo());
        }

        return result;
    }

    @NotNull
    public String getBranchName() {
        String n = this.getData().getName();
        return n != null ? n : null;
    }

    public String toString() {
        return this.node.toString();
    }

    public GraphNode3 getCommit() {
        // The same commit object that getData casts to CommitNode is cast here to GraphNode3, so
        // it must be both.
        return (GraphNode3)this.node.getCommit();
    }

    public Label2 getLabel() {
        return this.getData().getId();
    }

    public String getName() {
        return this.getData().getName();
    }

    /**
     * Rows without changeset info have no message.
     */
    public String getMessage() {
        ChangesetInfo2 revision = this.getRevision();
        return revision != null ? revision.getMessage() : null;
    }

    public String describe() {
        // Combines the layout's own text with the commit data's text, separated by a space.
        return this.node.toString() + " " + this.getData().toString();
    }

    public ChangesetInfo2 getRevision() {
        return (ChangesetInfo2)this.getData().getRef();
    }

    @NotNull
    public CommitNode getData() {
        CommitNode d = (CommitNode)node.getCommit();
        return d != null ? d : null;
    }

    public List getChildren() {
        ArrayList result = new ArrayList();
        Iterator children = this.node.getChildren().iterator();

        while (children.hasNext()) {
            CommitLayout acb = (CommitLayout) children.next();
            result.add((NodeWrapper)acb.getBranchInfo());
        }

        return result;
    }
}
