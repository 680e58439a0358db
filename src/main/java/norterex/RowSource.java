/*
 * Supplies the table rows for a tree value; the controller passes the focused value and its
 * autoExpand flag.
 */
package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface RowSource {
	@NotNull
	public abstract List getRows(Object value, boolean flag);
}
