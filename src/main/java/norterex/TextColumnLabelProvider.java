/*
 * Adapts one TextColumn to RichLabelProvider, taking icons, styled ranges and flags from the
 * column for each element. The selected flag is ignored, the cached variants throw
 * UnsupportedOperationException, and getKey returns 0 for every element.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

class TextColumnLabelProvider extends RichLabelProvider {

	final TextColumn column;

	TextColumnLabelProvider(TextColumn column) {
		this.column = column;
	}

	@Override
	protected ItemDecorations getIcons(@NotNull Object element) {
		return column.getImage(element);
	}

	@Override
	protected ItemDecorations getCachedIcons(@NotNull Object element) {
		throw new UnsupportedOperationException();
	}

	@Override
	protected void collectRanges(@NotNull Object element, boolean selected, @NotNull StyledTextAppender appender) {
		column.updateCell(element, appender);
	}

	@Override
	protected void collectCachedRanges(@NotNull Object element, boolean selected, @NotNull StyledTextAppender appender) {
		throw new UnsupportedOperationException();
	}

	@Override
	protected int getKey(@NotNull Object element) {
		return 0;
	}

	@Override
	protected int getFlags() {
		return column.getStyle();
	}

}
