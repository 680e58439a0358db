package norterex;

import java.util.Comparator;

import org.jetbrains.annotations.Nullable;

/**
 * Orders objects by their keyProvider labels through Normalizer.compare. Both parameters are
 * marked nullable.
 */
public final class KeyComparator implements Comparator {
	private LabelProvider keyProvider;

	public static int compareStrings(@Nullable String left, @Nullable String right) {
		return Normalizer.compare(left, right);
	}

	public int compare(@Nullable Object first, @Nullable Object second) {
		String leftKey = keyProvider.getLabel(first);
		String rightKey = keyProvider.getLabel(second);
		return compareStrings(leftKey, rightKey);
	}
}
