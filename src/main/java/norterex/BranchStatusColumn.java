package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Branch table column showing how far a row's branch is ahead of and behind the branch it tracks;
 * rows whose counts are not known yet leave the cell empty.
 */
final class BranchStatusColumn extends ComparableTextColumn {

	BranchStatusColumn() {
		super("Status");
	}

	@Nullable
	private String getText(@NotNull Object element) {
		BranchItem row = (BranchItem) element;
		Integer ahead = row.getAhead();
		Integer behind = row.getBehind();
		if (ahead == null || behind == null) {
			return null;
		}
		StringBuilder text = new StringBuilder();
		if (ahead.intValue() > 0) {
			text.append(ahead).append(" ahead");
		}
		if (behind.intValue() > 0) {
			if (text.length() > 0) {
				text.append(", ");
			}
			text.append(behind).append(" behind");
		}
		return text.toString();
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
