package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Asks for a single line of text, starting with the current value. OK is enabled only while
 * {@link #validate(String, String)} accepts the entered text; after confirming, getValue returns it.
 */
abstract class InputDialog extends BaseDialog implements EditorValidator {

  @NotNull
  private final String currentValue;
  private SingleLineTextField field;
  private String value;

  protected InputDialog(@NotNull String currentValue, String windowTitle, String heading, String message, @NotNull ProgressMonitor monitor) {
    super(268437616, heading, message, monitor);
    this.currentValue = currentValue;
    setTitle(windowTitle);
  }

  /**
   * Throws when the entered value (null if empty) must not be accepted.
   */
  protected abstract void validate(@Nullable String value, @NotNull String currentValue) throws LicenseException;

  @NotNull
  @Override
  protected Control createControl(@NotNull Composite parent) {
    Composite panel = WidgetFactory.createComposite(parent);
    GridLayout layout = new GridLayout(1, false);
    layout.marginWidth = 0;
    layout.marginHeight = 0;
    panel.setLayout(layout);

    field = new SingleLineTextField(null, false, panel);
    field.getControl().setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
    field.setText(currentValue);
    getValidationBinder().apply(field, this);
    return panel;
  }

  public void validate(@NotNull BaseEditor editor) throws LicenseException {
    if (editor == field) {
      validate(field.getValueOrNull(), currentValue);
    }
  }

  protected final void setText(@NotNull String text) {
    field.setText(text);
  }

  @Override
  protected boolean applyValue() {
    value = field.getValueOrNull();
    return true;
  }

  /**
   * The value accepted by the last confirmation; null before that.
   */
  @Nullable
  public String getValue() {
    return value;
  }
}
