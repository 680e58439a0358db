/*
 * Places buttons and a control into a panel in one direction.
 */
package norterex;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

interface LayoutStrategy
{
	void addButton(@NotNull Button b);

	void addControl(@NotNull Control c);
}
