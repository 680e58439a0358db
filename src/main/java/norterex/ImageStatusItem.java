package norterex;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;

/**
 * A status item shown as an image label of a form. A new image may have another size, so the
 * form's composite is laid out again.
 */
final class ImageStatusItem implements StatusItem {
  @NotNull
  private final FormBuilder form;
  @NotNull
  private final Label label;

  ImageStatusItem(@NotNull FormBuilder form, @NotNull Label label) {
    this.form = form;
    this.label = label;
  }

  @NotNull
  public Control getControl() {
    return label;
  }

  public void setImage(Image image) {
    label.setImage(image);
    form.getComposite().layout();
  }

  public void setTooltip(String tooltip) {
    label.setToolTipText(tooltip);
  }
}
