package norterex;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * A row of a commit table seen as a commit with its refs: the refs are those the graph attached
 * to the row's commit node, and the parents are the rows of the commit's parents in the table.
 */
final class CommitRowRef implements RefView, CommitEntry {
	@NotNull
	private final CommitRow row;

	CommitRowRef(@NotNull CommitRow row) {
		this.row = row;
	}

	public Label2 getCommit() {
		return row.getCommit().getId();
	}

	/**
	 * The name of the commit's first ref, or null when it has none.
	 */
	public String getShortName() {
		List refs = getRefs();
		return refs.isEmpty() ? null : ((RefEntry) refs.get(0)).getName();
	}

	public String getDisplayName() {
		return row.getCommit().getName();
	}

	public List getRefs() {
		List refs = new ArrayList();
		if (row.getCommit() instanceof CommitNode) {
			for (Iterator it = ((CommitNode) row.getCommit()).getChildren().iterator(); it.hasNext();) {
				Object child = it.next();
				if (child instanceof RefEntry) {
					refs.add(child);
				}
			}
		}
		return refs;
	}

	/**
	 * The parents shown in the table, in the order git numbers a commit's parents (the graph may
	 * lay them out in another order).
	 */
	public List getStashes() {
		List parents = new ArrayList();
		for (Iterator it = row.getNode().getParents().iterator(); it.hasNext();) {
			CommitRow parent = ((CommitLayout) it.next()).getBranchInfo();
			if (parent != null) {
				parents.add(new CommitRowRef(parent));
			}
		}
		if (row.getCommit().getRef() instanceof CommitInfo) {
			final List ids = ((CommitInfo) row.getCommit().getRef()).getParents();
			parents.sort(Comparator.comparingInt(parent -> ids.indexOf(((CommitRowRef) parent).getCommit())));
		}
		return parents;
	}
}
