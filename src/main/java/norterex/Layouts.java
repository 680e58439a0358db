package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;

/**
 * Preferred sizes of controls as the project's layouts use them: a size stored on the control
 * replaces the size the control computes itself.
 */
public final class Layouts {

  private static final String PREFERRED_SIZE = "norterex.preferredSize";

  private Layouts() {
  }

  /**
   * The stored preferred size, or else the size the control computes for its content.
   */
  @NotNull
  public static Point getPreferredSize(@NotNull Control control) {
    Point size = (Point)control.getData(PREFERRED_SIZE);
    if (size != null) {
      return new Point(size.x, size.y);
    }
    return computeSize(control);
  }

  public static void setPreferredSize(@NotNull Control control, @NotNull Point size) {
    control.setData(PREFERRED_SIZE, new Point(size.x, size.y));
  }

  public static void setSize(@NotNull Control control, @NotNull Point size) {
    setPreferredSize(control, size);
  }

  /**
   * The size the control needs for its current content, ignoring any stored size.
   */
  @NotNull
  public static Point computeSize(@NotNull Control control) {
    return control.computeSize(SWT.DEFAULT, SWT.DEFAULT, true);
  }

  @NotNull
  public static Point measure(@NotNull Label label) {
    return computeSize(label);
  }

  /**
   * Freezes the preferred size at the size of the current content, so later content changes do
   * not resize the layout.
   */
  public static void fixSize(@NotNull Control control) {
    setPreferredSize(control, computeSize(control));
  }

  public static void applyLayout(@NotNull Control control) {
    fixSize(control);
  }

  public static void prepareLabel(@NotNull Label label) {
    fixSize(label);
  }

  public static void applyTextStyle(@NotNull Text text) {
    text.setFont(SwtThread.getResources().getDefaultFont());
  }
}
