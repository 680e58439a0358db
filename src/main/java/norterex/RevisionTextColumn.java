/*
 * Toggleable column whose cell text is the row changeset's key, sorted in the natural order of
 * sort keys.
 */
package norterex;

final class RevisionTextColumn extends ToggleComponentFactory {

	RevisionTextColumn(boolean enabled) {
		super(enabled);
	}

	protected Sorter createSorter() {
		Sorter sorter = new ValueSorter(new SortKeyOrder(ObjectUtils.NATURAL));
		if (sorter == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		} else {
			return sorter;
		}
	}

	protected String cellText(NodeWrapper item) {
		if (item == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			// The row's revision must be present, since it is dereferenced without a check.
			return item.getRevision().getKey();
		}
	}

	@Override
	protected String textOf(Object item) {
		return cellText((NodeWrapper) item);
	}
}
