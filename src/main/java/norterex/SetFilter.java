/*
 * Takes a set of paths and returns a filtered set.
 */
package norterex;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

public interface SetFilter {
	Set filter(@NotNull Set paths);
}
