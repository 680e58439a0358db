package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * "Set Anchor Commit": the selected commits become the anchor the graph colorings group by.
 */
final class SetAnchorCommitAction extends BaseAction {
	@NotNull
	private final CommitTable table;

	SetAnchorCommitAction(@NotNull CommitTable table) {
		this.table = table;
	}

	@Override
	protected void performAction() {
		table.setAnchorCommits();
	}
}
