/*
 * Orders text columns by the string key from getSortKey. ObjectUtils.compareTexts decides first,
 * and only its tie falls back to compareExact, whose result passes through applyOrder with the
 * reverse flag.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public abstract class ComparableTextColumn extends TextColumn {

	protected abstract String getSortKey(@NotNull Object element);

	protected ComparableTextColumn(@NotNull String title) {
		super(title);
	}

	@Override
	public final int compare(@NotNull Object left, @NotNull Object right, boolean reverse) {
		final String leftText = getSortKey(left);
		final String rightText = getSortKey(right);
		// The same reference, including both keys being null, counts as equal at once.
		if (leftText == rightText)
			return 0;
		final int result = ObjectUtils.compareTexts(leftText, rightText);
		if (result != 0)
			return result;
		return ObjectUtils.applyOrder(ObjectUtils.compareExact(leftText, rightText), reverse);
	}

}
