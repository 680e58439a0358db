package norterex;

import java.util.Comparator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Orders sort keys by the given order; a null key sorts before any other.
 */
final class SortKeyOrder implements Comparator<String> {
	@NotNull
	private final Comparator<String> order;

	SortKeyOrder(@NotNull Comparator<String> order) {
		this.order = order;
	}

	public int compare(@Nullable String first, @Nullable String second) {
		return ObjectUtils.compare(first, second, order);
	}
}
