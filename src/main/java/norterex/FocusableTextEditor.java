/*
 * Text field editor that creates its own Text widget, with a listener that selects all on focus,
 * and returns that widget as its control. It can report a blank state: when there is no stored
 * value and the widget holds only spaces, getProcessedValue returns savedValue instead of
 * getValue.
 */
package norterex;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

public final class FocusableTextEditor extends AbstractTextField {

    private final Text text;
    private String savedValue;

    public FocusableTextEditor(String labelText, Composite parent)
    {
        super(labelText, parent);
        if (parent == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        // The widget is created here, before getControl, because createControl only returns this
        // field and never builds it.
        text = new Text(parent, 4196352);
        this.text.addFocusListener(FocusSelectAllListener.getInstance());
        getControl();
    }

    @Override
    protected Control createControl(Composite parent)
    {
        if (parent == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (text == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return text;
    }

    @Override
    public Text getTextField()
    {
        if (text == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return text;
    }

    @Override
    protected String readValue()
    {
        return text.getText();
    }

    public String getProcessedValue()
    {
        return isBlank() ? savedValue : getValue();
    }

    public boolean isBlank()
    {
        // For example, a field showing only spaces with getValueOrNull returning null counts as
        // blank.
        return (getValueOrNull() == null) && StringUtils.containsOnly(text.getText(), ' ');
    }

    public void insertSpaces(int count)
    {
        ControlFinder.setWidthInChars(count, text);
    }

    public void clearToPlaceholder()
    {
        // Fills the field with spaces, which isBlank accepts as blank when getValueOrNull returns
        // null.
        setText("         ");
    }
}
