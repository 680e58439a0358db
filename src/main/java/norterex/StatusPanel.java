package norterex;

import org.eclipse.swt.graphics.Image;

/**
 * A part of the status bar that shows a short text with an image, and a longer styled text as its
 * detail. Sources mark it busy under their own key.
 */
public interface StatusPanel {

  void setBusy(boolean busy, Object key);

  void update(String text, Image image, StyledTextBuilder detail);
}
