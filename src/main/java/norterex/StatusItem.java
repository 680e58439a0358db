package norterex;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/**
 * An item of a status form whose image and tooltip can be changed.
 */
public interface StatusItem {
  @NotNull
  Control getControl();

  void setImage(Image image);

  void setTooltip(String tooltip);
}
