package norterex;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;

/**
 * A text field of a status form, optionally with an image and a detail text. The setters run on
 * the SWT thread.
 */
public interface PositionStore {

  Control getControl();

  void setText(String text);

  void setToolTip(String toolTip);

  void setImage(Image image);

  void setDetail(StyledTextBuilder detail);
}
