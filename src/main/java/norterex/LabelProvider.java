/*
 * Contract giving a non-null label for a non-null object; the tree, table, sorting and filtering
 * all use it for text.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public interface LabelProvider {
	@NotNull
	public abstract String getLabel(@NotNull Object obj);
}
