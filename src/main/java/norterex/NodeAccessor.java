/*
 * Gives the children of a node value and orders two keys; TreeNodeProvider uses both methods.
 */
package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface NodeAccessor {
	@NotNull
	public abstract List getChildren(@NotNull Object node);

	public abstract int compareKeys(@NotNull String a, @NotNull String b);
}
