package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Sorting helpers.
 */
public final class Sorting {

	private Sorting() {
	}

	/**
	 * A new list with the elements in their natural order; the collection is left unchanged.
	 */
	@NotNull
	public static List sorted(@NotNull Collection elements) {
		final List result = new ArrayList(elements);
		Collections.sort(result);
		return result;
	}
}
