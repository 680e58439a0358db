/*
 * Cells and sorting both use the short name of the row's ref, so the column sorts in the order it
 * displays.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Branch table column with the short name of each row's ref.
 */
final class BranchNameLabelProvider extends ComparableTextColumn {
	public static final String columnId = BranchManagerStrings.getNameLabel();

	public BranchNameLabelProvider() {
		super(columnId);
	}

	@NotNull
	private static String getName(@NotNull Object element) {
		// Every row element must be a BranchItem; any other element fails this cast.
		return ((BranchItem) element).getItem().getRef().getShortName();
	}

	@Override
	protected void updateCell(@NotNull Object element, StyledTextAppender appender) {
		appender.append(getName(element));
	}

	@Override
	protected String getSortKey(@NotNull Object element) {
		return getName(element);
	}
}
