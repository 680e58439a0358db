package norterex;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class CollectionUtil {

	private CollectionUtil() {
	}

	/**
	 * Sorts the list in place by the elements' natural order.
	 */
	public static <T extends Comparable<? super T>> void sort(@NotNull List<T> list) {
		Collections.sort(list);
	}

	/**
	 * A new modifiable set of the given elements.
	 */
	@NotNull
	public static <T> Set<T> asSet(T first, T... others) {
		Set<T> set = new HashSet<T>(others.length + 1);
		set.add(first);
		Collections.addAll(set, others);
		return set;
	}

	/**
	 * The first element; the list must not be empty.
	 */
	public static <T> T first(@NotNull List<T> list) {
		return list.get(0);
	}

	/**
	 * The last element; the list must not be empty.
	 */
	public static <T> T last(@NotNull List<T> list) {
		return list.get(list.size() - 1);
	}

	/**
	 * Replaces every occurrence of oldEntry in the list by newEntry, keeping the positions.
	 */
	public static <T> void replaceEntry(T oldEntry, T newEntry, @NotNull List<T> list) {
		Collections.replaceAll(list, oldEntry, newEntry);
	}
}
