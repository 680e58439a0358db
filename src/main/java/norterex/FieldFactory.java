package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A text field of a status form, shown as a label that may carry an image. The field starts with
 * the prompt as its text; with a fixed size it keeps the size of the prompt, so later texts do not
 * resize the form. A detail text, while set, is shown as the tool tip instead of the plain one.
 */
public final class FieldFactory implements PositionStore {
  @NotNull
  private final CLabel label;
  @Nullable
  private String toolTip;
  @Nullable
  private StyledTextBuilder detail;

  @NotNull
  public static PositionStore create(String prompt, boolean fixedSize, @NotNull Composite parent) {
    return new FieldFactory(prompt, fixedSize, parent);
  }

  @NotNull
  public static FieldFactory createWithImage(String prompt, boolean fixedSize, @NotNull Composite parent) {
    return new FieldFactory(prompt, fixedSize, parent);
  }

  private FieldFactory(String prompt, boolean fixedSize, @NotNull Composite parent) {
    label = new CLabel(parent, SWT.NONE);
    label.setText(prompt != null ? prompt : "");
    if (fixedSize) {
      Layouts.fixSize(label);
    }
  }

  @NotNull
  public CLabel getLabel() {
    return label;
  }

  @NotNull
  public Control getControl() {
    return label;
  }

  public void setText(String text) {
    label.setText(text != null ? text : "");
  }

  public void setToolTip(String toolTip) {
    this.toolTip = toolTip;
    updateToolTip();
  }

  public void setImage(Image image) {
    label.setImage(image);
  }

  public void setDetail(StyledTextBuilder detail) {
    this.detail = detail;
    updateToolTip();
  }

  private void updateToolTip() {
    label.setToolTipText(detail != null ? detail.getText() : toolTip);
  }
}
