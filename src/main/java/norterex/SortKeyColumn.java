package norterex;

/**
 * Column showing a number of each row, sorted by that number.
 */
public abstract class SortKeyColumn extends TextColumn2 {

	protected SortKeyColumn(String title) {
		super(title);
	}

	protected abstract long getSortValue(Object item);

	@Override
	public String getText(Object item) {
		return String.valueOf(getSortValue(item));
	}

	@Override
	public int compare(Object left, Object right, boolean caseSensitive) {
		return ObjectUtils.compare(getSortValue(left), getSortValue(right));
	}
}
