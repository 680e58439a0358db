/*
 * Text field whose widget is created eagerly in the constructor, in the given parent.
 */
package norterex;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;

public class SingleLineTextField extends AbstractTextField
{
	private final Text text;

	public SingleLineTextField(String labelText, boolean bold, @NotNull Composite parent)
	{
		super(labelText, parent);
		text= WidgetFactory.createTextField(bold, parent);
		// This runs after the base constructor, so this prefix replaces the one set there.
		setPrefix(" \t\r\n");
	}

	@NotNull
	protected Control createControl(Composite parent)
	{
		// The parent passed here is ignored because the widget already exists.
		return text;
	}

	@NotNull
	public Text getTextField()
	{
		return text;
	}

	public boolean isEditable()
	{
		return true;
	}

	public void setSelection(@NotNull Point selection)
	{
		text.setSelection(selection);
	}
}
