/*
 * Drives highlighting in a commit table for the merge dialog. It keeps a set of enabled graph
 * nodes and an optional start/end pair, and the base highlighter queries both per node and per
 * edge. create selects the source commit, installs the filter as the table's active highlighter
 * and registers an update callback. That callback rebuilds the enabled set after each table
 * update, once commit data is loaded. includeMatching decides whether rows reached from the source
 * or the remaining rows are enabled; the range pair only changes which nodes count as endpoints.
 */
package norterex;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class MergeCommitFilter extends CommitHighlighter {

	private final CommitTable treeModel;
	/**
	 * Graph nodes of the currently enabled rows; recompute rebuilds this from scratch, and it
	 * stays empty while no source is set.
	 */
	private final Set enabledCommits = new HashSet();
	private final LogController context;
	private boolean includeMatching;
	/**
	 * Stays null until an update arrives with non-empty commit data, so before that every commit
	 * counts as disabled.
	 */
	private Label2 sourceId;
	private CommitLayout startCommit;
	private CommitLayout endCommit;

	public static MergeCommitFilter create(final LogController context,
			final Label2 sourceId) {
		final CommitTable treeModel = context.getTable();
		context.setSelection(sourceId);
		final MergeCommitFilter filter =
			new MergeCommitFilter(treeModel, context);
		treeModel.setActive(filter);

		// re-evaluate the source commit whenever the table is updated
		treeModel.addUpdateCallback(new UpdateCallback() {
			public void onUpdate() {
				filter.setSourceIfValid(context.getCommitData(), sourceId);
				filter.recompute();
			}
		});

		return filter;
	}

	private MergeCommitFilter(CommitTable treeModel, LogController context) {
		super(treeModel.getDefaultRenderer());
		this.treeModel = treeModel;
		this.context = context;
	}

	@Override
	protected boolean isEndpointPair(GraphNode commit1, GraphNode commit2) {
		// With either end missing no pair matches; the two nodes may come in either order.
		if (startCommit == null || endCommit == null) {
			return false;
		}
		return
			commit1 == startCommit && commit2 == endCommit ||
			commit1 == endCommit && commit2 == startCommit;
	}

	@Override
	protected boolean isEnabledPair(GraphNode commit1, GraphNode commit2) {
		return isEnabledCommit(commit1) && isEnabledCommit(commit2);
	}

	@Override
	protected boolean isStartCommit(GraphNode commit) {
		return commit == startCommit;
	}

	@Override
	protected boolean isEnabledCommit(GraphNode commit) {
		return enabledCommits.contains(commit);
	}

	public void setIncludeMatching(boolean includeMatching) {
		if (this.includeMatching == includeMatching) {
			return;
		}
		this.includeMatching = includeMatching;
		// The enabled set depends on this flag, so it is rebuilt before the table is invalidated;
		// setRange only invalidates, because the range does not affect the set.
		recompute();
		treeModel.invalidate();
	}

	public void setRange(RefView startRef, RefView endRef) {
		// The ends are compared as the graph nodes of their rows.
		final CommitLayout startCommit = findNode(startRef);
		final CommitLayout endCommit = findNode(endRef);
		if (this.startCommit == startCommit && this.endCommit == endCommit) {
			return;
		}
		this.startCommit = startCommit;
		this.endCommit = endCommit;
		treeModel.invalidate();
	}

	private CommitLayout findNode(RefView ref) {
		if (ref == null) {
			return null;
		}
		// Linear scan over the table rows. A ref whose commit has no row yields null, and a null
		// end makes isEndpointPair false for every pair.
		for (CommitRow row : (List<CommitRow>) treeModel.getEntries()) {
			if (ref.getCommit().equals(row.getCommit().getId())) {
				return row.getNode();
			}
		}
		return null;
	}

	final void recompute() {
		enabledCommits.clear();
		if (sourceId == null) {
			return;
		}
		final ReachabilityIndex manager =
			ReachabilityIndex.create(
				Collections.singleton(sourceId), context.getCommitData(), false);
		// With includeMatching true, a row is enabled when the index reports it reached from the
		// source; with false, exactly the other rows are enabled, so the two modes split the table
		// between them.
		if (includeMatching) {
			collectMatching(manager);
		} else {
			collectNonMatching(manager);
		}
	}
	
	private void setSourceIfValid(CommitGraphCache commitData, Label2 sourceId) {
		if (commitData == null) {
			return;
		}
		if (commitData.getState().isEmpty()) {
			return;
		}
		this.sourceId = sourceId;
	}

	private void collectMatching(final ReachabilityIndex manager) {
		for (CommitRow commit : (List<CommitRow>) treeModel.getEntries()) {
			if (manager.reaches(sourceId, commit.getCommit().getId())) {
				enabledCommits.add(commit.getNode());
			}
		}
	}

	private void collectNonMatching(final ReachabilityIndex manager) {
		for (CommitRow commit : (List<CommitRow>) treeModel.getEntries()) {
			if (!manager.reaches(sourceId, commit.getCommit().getId())) {
				enabledCommits.add(commit.getNode());
			}
		}
	}
}
