package norterex;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.graphics.Font;
import org.jetbrains.annotations.NotNull;

/**
 * Fonts of text panes.
 */
public final class TextStyles {

  private TextStyles() {
  }

  /**
   * The text (fixed width) font for command output; call it on the SWT thread.
   */
  @NotNull
  public static Font getOutputFont() {
    return JFaceResources.getTextFont();
  }
}
