package norterex;

/**
 * What the graph colorings read from a node of the log graph: the commit it shows, its layout in
 * the graph and whether it is a stash.
 */
public interface GraphNodeInfo {

    boolean isStash();

    CommitEntry getCommitNode();

    CommitLayout getLayout();
}
