/*
 * Lays buttons out side by side in a single row of their own panel, then puts that panel to the
 * right of the main control.
 */
package norterex;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

class HorizontalLayout implements LayoutStrategy
{
	private final Composite parent;
	private final GridBuilder grid;
	private boolean hasButtons;

	public HorizontalLayout(Composite parent)
	{
		this.parent = parent;
		grid = new GridBuilder(parent);
		grid.addRow();
	}

	@Override
	public String toString()
	{
		return "horizontal";
	}

	@Override
	public void addButton(@NotNull Button b)
	{
		// Gap columns go between buttons, never before the first one.
		if (hasButtons)
			grid.addColumnGap();
		else
			hasButtons = true;
		grid.addAligned(b, 0, grid.addColumn(), false, true, false, true);
	}

	@Override
	public void addControl(@NotNull Control c)
	{
		GridBuilder outer = new GridBuilder(c.getParent());
		outer.addColumn();
		outer.addColumnGap();
		outer.addColumn();
		outer.addRow();
		outer.add(c, 0, 0);
		// The gap takes column 1, so the button panel goes in column 2.
		outer.add(parent, 0, 2);
	}
}
