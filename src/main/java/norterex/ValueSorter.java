package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Sorts a column by its values in the given order.
 */
final class ValueSorter implements Sorter {
	@NotNull
	private final SortKeyOrder order;

	ValueSorter(@NotNull SortKeyOrder order) {
		this.order = order;
	}
}
