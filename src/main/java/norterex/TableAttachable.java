package norterex;

import org.eclipse.swt.widgets.Table;
import org.jetbrains.annotations.NotNull;

/**
 * A column that hooks itself onto the SWT table once ColumnTable has created it.
 */
public interface TableAttachable {
	void attach(@NotNull Table table);
}
