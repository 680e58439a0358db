/*
 * Table column labelled Author whose cell text is the changeset's user name; a row without a
 * changeset gives null, and a null row throws IllegalArgumentException.
 */
package norterex;

final class AuthorColumn2 extends ColumnRenderer {

	public AuthorColumn2() {
		super(ColumnLabels.getAuthorLabel());
	}

	public String getAuthor(NodeWrapper item) {
		if (item == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			ChangesetInfo2 changeset = item.getRevision();
			return changeset == null ? null : changeset.getUserName();
		}
	}

	@Override
	public String getText(Object item) {
		return getAuthor((NodeWrapper) item);
	}
}
