/*
 * Contract that returns a non-null raw list of the child nodes of a given node.
 */
package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ChildNodeProvider {
	@NotNull
	public abstract List getChildNodes(@NotNull Object node);
}
