package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * A row of the Git log graph. The node's ref is the CommitInfo the graph cache attached to it.
 * The constructor links the layout back to this row.
 */
final class CommitItem implements LogItem, ListItem2 {
	private final CommitLayout node;
	private boolean skipped;

	CommitItem(@NotNull CommitLayout node) {
		this.node = node;
		node.setBranchInfo(this);
	}

	public CommitLayout getNode() {
		return node;
	}

	public GraphNode3 getCommit() {
		return (GraphNode3) node.getCommit();
	}

	public Label2 getItem() {
		return getCommit().getId();
	}

	public String getName() {
		return getCommit().getName();
	}

	/**
	 * Without the line break that ends the message: the row draws it in one line. A node without
	 * a commit, such as the pending merge, shows the name the graph gave it.
	 */
	public String getMessage() {
		CommitInfo info = getInfo();
		return info != null ? info.getMessage().stripTrailing() : getName();
	}

	/**
	 * The commit info the graph cache attached to the node, or null.
	 */
	public CommitInfo getInfo() {
		return (CommitInfo) getCommit().getRef();
	}

	public String describe() {
		return node.toString() + " " + getCommit().toString();
	}

	/**
	 * Skipped rows are not reachable from HEAD.
	 */
	public void setSkipped(boolean skipped) {
		this.skipped = skipped;
	}

	public String toString() {
		return node.toString();
	}
}
