package norterex;

import java.util.Comparator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Orders objects by their keyProvider labels, compared with the given order. Both parameters are
 * marked nullable.
 */
public final class KeyComparator implements Comparator {
	private final LabelProvider keyProvider;
	private final Comparator order;

	/**
	 * Orders by the keys keyProvider gives, compared with order.
	 */
	public KeyComparator(@NotNull LabelProvider keyProvider, @NotNull Comparator order) {
		this.keyProvider = keyProvider;
		this.order = order;
	}

	public static int compareStrings(@Nullable String left, @Nullable String right) {
		return Normalizer.compare(left, right);
	}

	public int compare(@Nullable Object first, @Nullable Object second) {
		String leftKey = keyProvider.getLabel(first);
		String rightKey = keyProvider.getLabel(second);
		return order.compare(leftKey, rightKey);
	}
}
