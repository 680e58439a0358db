/*
 * Adapts an SWT Text widget, supplied by subclasses through getTextField, to the TextFieldBase
 * editor API. Values are read straight from the widget and written with select-all behavior, and
 * edits are reported through notifyChanged.
 */
package norterex;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;

public abstract class AbstractTextField extends TextFieldBase
{
	@NotNull
	public abstract Text getTextField();

	protected AbstractTextField(String labelText, @NotNull Composite parent)
	{
		super(labelText, parent);

		// SingleLineTextField calls setPrefix again after this constructor returns, so its value
		// replaces this one.
		setPrefix(" \t");
	}

	public final void setText(String s)
	{
		FocusSelectAllListener.setTextAndSelect(s, getTextField());
	}

	protected String readValue()
	{
		return getTextField().getText();
	}

	@NotNull
	public Control getControl()
	{
		return getTextField();
	}

	protected void applyValue()
	{
		// Each call adds another listener, so calling this twice makes every edit notify twice.
		getTextField().addModifyListener(new TextFieldModifyListener(this));
	}

	public void focus()
	{
		FocusSelectAllListener.selectIfCollapsed(getTextField());
		super.focus();
	}

	public boolean isMultiline()
	{
		return true;
	}

	protected void updateVisibility()
	{
		boolean visible = isVisibleFlag();

		if (label != null)
			label.setEnabled(visible);
		getTextField().setEnabled(visible);
	}
}
