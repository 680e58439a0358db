/*
 * Stacks buttons in one growing column of their own panel, then places that panel to the right of
 * the main control with a growing row below.
 */
package norterex;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

class VerticalLayout implements LayoutStrategy
{
	private final Composite parent;
	private final GridSpacing spacing;
	private final GridBuilder grid;
	private boolean hasButtons;

	public VerticalLayout(Composite parent, GridSpacing spacing)
	{
		this.parent = parent;
		this.spacing = spacing;
		grid = new GridBuilder(parent);
		grid.addGrowingColumn();
	}

	@Override
	public String toString()
	{
		return "vertical";
	}

	@Override
	public void addButton(@NotNull Button b)
	{
		int row;
		// Row gaps go between buttons, and every button gets a row spaced by the shared spacing.
		if (hasButtons)
		{
			grid.addRowGap();
			row = grid.addSpacedRow(0, spacing);
		}
		else
		{
			hasButtons = true;
			row = grid.addSpacedRow(0, spacing);
		}
		grid.addAligned(b, row, 0, false, true, false, false);
	}

	@Override
	public void addControl(@NotNull Control c)
	{
		GridBuilder outer = new GridBuilder(c.getParent());
		outer.addColumn();
		outer.addColumnGap();
		outer.addColumn();
		outer.addSpacedRow(0, spacing);
		// The growing row under row 0 takes the spare height.
		outer.addGrowingRow();
		outer.add(c, 0, 0);
		outer.addSpanned(parent, 0, 2, 2, 1);
	}
}
