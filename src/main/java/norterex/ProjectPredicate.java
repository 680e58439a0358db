package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Tells whether an item belongs to a set of projects.
 */
public interface ProjectPredicate<T> {

	boolean containsNode(@NotNull T item);
}
