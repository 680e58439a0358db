/*
 * Multi-line lazy text field with a fixed label placed to its right in a shared composite.
 */
package norterex;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;

public final class LabeledTextField extends LazyTextField
{
	private final String labelText;
	private Label trailingLabel;

	public LabeledTextField(String tooltip, @NotNull String labelText, @NotNull Composite parent)
	{
		super(tooltip, true, parent);

		this.labelText= labelText;
	}

	@NotNull
	protected Control createControl(Composite parent)
	{
		Composite composite= WidgetFactory.createComposite(parent);
		trailingLabel= WidgetFactory.createLabel(labelText, composite);
		GridBuilder grid= new GridBuilder(composite);
		// The text widget's column grows, the label's column keeps its size, and the gap column
		// sits between them at index 1.
		grid.addGrowingColumn();
		grid.addColumnGap();
		grid.addColumn();
		grid.addRow();
		grid.add(super.createControl(composite), 0, 0);
		grid.addAligned(trailingLabel, 0, 2, false, false, false, false);
		return composite;
	}

	protected void updateVisibility()
	{
		super.updateVisibility();

		// trailingLabel exists only after createControl has run, so this needs the control built
		// first.
		trailingLabel.setEnabled(isVisibleFlag());
	}
}
