package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Branch table column showing the Subversion branch of a row; rows without one leave the cell
 * empty.
 */
final class SvnBranchColumn extends ComparableTextColumn {

	SvnBranchColumn() {
		super("SVN Branch");
	}

	@Nullable
	private String getText(@NotNull Object element) {
		SvnBranch branch = ((BranchItem) element).getScope();
		return branch != null ? branch.getName() : null;
	}

	@Override
	protected void updateCell(@NotNull Object element, StyledTextAppender appender) {
		String text = getText(element);
		if (text != null) {
			appender.append(text);
		}
	}

	@Override
	protected String getSortKey(@NotNull Object element) {
		return getText(element);
	}
}
