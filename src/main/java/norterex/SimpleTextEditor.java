/*
 * Labelled text editor that reports itself as multiline. Its Text widget is created in
 * createControl and reached through getTextWidget, which calls the no-argument createControl
 * before returning the field. insertSpaces sizes the widget to fit a given number of 'M'
 * characters and then restores the previous text. The factories combine this sizing with an
 * initial value.
 */
package norterex;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

public class SimpleTextEditor extends LabeledField
{
  private Text text;

  public static SimpleTextEditor create(String label, Composite parent)
  {
    if (parent == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }return new SimpleTextEditor(label, parent);
  }

  public static SimpleTextEditor createWithFirstItem(String label, Composite parent)
  {
    if (parent == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    SimpleTextEditor editor = new SimpleTextEditor(label, parent);
    // Sizes the field for one 'M' character.
    editor.insertSpaces(1);
    return editor;
  }

  public static LabeledField createWithValue(String label, String value, Composite parent)
  {
    if (parent == null) {
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    }
    // Building through createWithFirstItem sizes the field before the value is set.
    SimpleTextEditor editor = createWithFirstItem(label, parent);
    editor.setValue(value);
    return editor;
  }

  protected SimpleTextEditor(String label, Composite parent)
  {
    super(label, parent);
    if (parent == null)
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
  }

  @Override
  protected Control createControl(Composite parent)
  {
    text = new Text(parent, 2056);
    
    if (text == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return text;
  }

  @Override
  public boolean isMultiline()
  {
    return true;
  }

  public void setValue(String value)
  {
    if (value == null) {
      // Null is shown as an empty field.
      value = "";
    }
    getTextWidget().setText(value);
  }

  public void insertSpaces(int count)
  {
    Text textWidget = getTextWidget();
    String previousText = textWidget.getText();
    // For example, count 3 fills the widget with "MMM" so that fixSize works from that width.
    textWidget.setText(StringUtils.appendRepeated(new StringBuffer(), count, 'M').toString());

    Layouts.fixSize(textWidget);

    // Restoring the old text means sizing leaves the visible value unchanged.
    textWidget.setText(previousText);
  }

  protected final Text getTextWidget()
  {
    createControl();
    return this.text;
  }
}
