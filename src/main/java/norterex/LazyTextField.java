/*
 * Text field whose SWT Text widget is built on first demand. getTextField and the setters go
 * through ensureText, which runs the inherited createControl and returns the widget, and the two
 * factory methods build the widget at once.
 */
package norterex;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;

public class LazyTextField extends AbstractTextField
{
	public static LazyTextField createSingleLine(String labelText, @NotNull Composite parent)
	{
		LazyTextField field= new LazyTextField(labelText, false, parent);

		field.ensureText();
		return field;
	}

	public static LazyTextField createMultiLine(String labelText, @NotNull Composite parent)
	{
		LazyTextField field= new LazyTextField(labelText, true, parent);

		field.ensureText();
		return field;
	}

	private final boolean multiline;
	/**
	 * Starts as true, the value AbstractTextField.isMultiline returns. setEditable updates this
	 * flag.
	 */
	private boolean editable= super.isMultiline();
	private Text text;

	public LazyTextField(String labelText, boolean multiline, @NotNull Composite parent)
	{
		super(labelText, parent);

		this.multiline= multiline;
	}

	@NotNull
	public Text getTextField()
	{
		return ensureText();
	}

	@NotNull
	protected Control createControl(Composite parent)
	{
		// The widget and its focus listener are created once; later calls return the same widget.
		if (text == null)
		{
			text= createTextWidget(parent);
			text.addFocusListener(FocusSelectAllListener.getInstance());
		}
		return text;
	}

	public boolean isMultiline()
	{
		return multiline;
	}

	public final Text ensureText()
	{
		createControl();
		return text;
	}

	public void setTextLimit2(int limit)
	{
		// Limits how many characters the widget accepts.
		ensureText().setTextLimit(limit);
	}

	public void setMaxLength(int i)
	{
		// Zero or negative lengths fail the assertion; the value sets the field's width in
		// characters, not a text limit.
		Assertions.assertTrue(i > 0);
		ControlFinder.setWidthInChars(i, ensureText());
	}

	public void setEditable(boolean flag)
	{
		editable= flag;
	}

	@NotNull
	protected Text createTextWidget(Composite parent)
	{
		// Subclasses can override this to build a different widget.
		return WidgetFactory.createText(multiline, parent);
	}

	public void setSelection2(int pos, int len)
	{
		getTextField().setSelection(pos, len);
	}
}
