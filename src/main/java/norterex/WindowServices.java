package norterex;

import org.eclipse.swt.widgets.Display;

/**
 * What a project window offers the panels inside it.
 */
public interface WindowServices {

  /**
   * The display whose images the window's panels use.
   */
  Display getImageRegistry();
}
