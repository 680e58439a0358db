/*
 * Two factory methods pick the subclass: one shows the short name of the ref, the other its full
 * name. For each row, the cell text and the sort key come from the same lookup, which gives null
 * for rows whose ref is not a branch.
 */
package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Branch table column showing the local branch of a row; rows of other refs leave the cell empty.
 */
public abstract class LocalBranchColumnBase extends ComparableTextColumn {

	protected LocalBranchColumnBase(@NotNull String title) {
		super(title);
	}

	/**
	 * The text shown for the local branch ref.
	 */
	@NotNull
	protected abstract String getRefText(@NotNull GitRef ref);

	@NotNull
	public static LocalBranchColumnBase createLocalBranchColumn() {
		return new ShortNameColumn("Local Branch");
	}

	@NotNull
	public static LocalBranchColumnBase createFullLocalBranchColumn() {
		return new FullNameColumn("Local Branch (Full Name)");
	}

	@Nullable
	private String getText(@NotNull Object element) {
		// The element is cast to BranchItem, so this column only fits tables whose rows are
		// BranchItem.
		GitRef ref = ((BranchItem) element).getItem().getRef();
		return ref.isBranch() ? getRefText(ref) : null;
	}

	@Override
	protected void updateCell(@NotNull Object element, StyledTextAppender appender) {
		String text = getText(element);
		// Rows that are not branches get no text at all, which leaves the cell empty.
		if (text != null) {
			appender.append(text);
		}
	}

	@Override
	protected String getSortKey(@NotNull Object element) {
		// Rows that are not branches pass null as their sort key.
		return getText(element);
	}

	private static final class ShortNameColumn extends LocalBranchColumnBase {
		ShortNameColumn(String title) {
			super(title);
		}

		@Override
		protected String getRefText(@NotNull GitRef ref) {
			return ref.getShortName();
		}
	}

	private static final class FullNameColumn extends LocalBranchColumnBase {
		FullNameColumn(String title) {
			super(title);
		}

		@Override
		protected String getRefText(@NotNull GitRef ref) {
			return ref.getFullName();
		}
	}
}
