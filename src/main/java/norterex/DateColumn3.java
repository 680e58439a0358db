/*
 * Date column whose value is the row changeset's date; it is built with a ColumnContext that must
 * not be null, and the Object overload casts to NodeWrapper.
 */
package norterex;

import java.util.Date;

final class DateColumn3 extends DateColumnBase {

	public DateColumn3(ColumnContext source) {
		super(ColumnLabels.getDateLabel(), source);
		if (source == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
	}

	protected Date getDate(NodeWrapper item) {
		return item.getRevision().getDate();
	}

	@Override
	protected Date getDate(Object item) {
		return getDate((NodeWrapper) item);
	}
}
