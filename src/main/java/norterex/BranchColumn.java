/*
 * Table column labelled Branch showing the branch name of the row's changeset; a row without a
 * changeset yields null, and a null row is rejected.
 */
package norterex;

final class BranchColumn extends ColumnRenderer {

	public BranchColumn() {
		super(ColumnLabels.getBranchLabel());
	}

	public String getBranch(NodeWrapper item) {
		if (item == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			ChangesetInfo2 changeset = item.getRevision();
			return changeset == null ? null : changeset.getBranch();
		}
	}

	@Override
	public String getText(Object item) {
		return getBranch((NodeWrapper) item);
	}
}
