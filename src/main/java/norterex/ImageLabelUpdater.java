/*
 * Sets an incoming icon on the view's label. A label that is already disposed is skipped, so a
 * late callback does not touch a dead widget.
 */
package norterex;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;

class ImageLabelUpdater implements IconListener {
  final AbstractDetailsView view;
  final Label label;

  ImageLabelUpdater(AbstractDetailsView view, Label lblIcon) {
    this.view = view;
    label = lblIcon;
  }

  public void setIcon(@NotNull Image image) {
    if (!label.isDisposed()) {
      this.label.setImage(image);
    }
  }
}
