/*
 * Table column labelled Email showing the changeset's user email; a row without a changeset gives
 * null, and a null row throws IllegalArgumentException.
 */
package norterex;

final class EmailColumn extends ColumnRenderer {

	public EmailColumn() {
		super(ColumnLabels.getEmailLabel());
	}

	public String getEmail(NodeWrapper item) {
		if (item == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			ChangesetInfo2 changeset = item.getRevision();
			return changeset == null ? null : changeset.getUserEmail();
		}
	}

	@Override
	public String getText(Object item) {
		return getEmail((NodeWrapper) item);
	}
}
