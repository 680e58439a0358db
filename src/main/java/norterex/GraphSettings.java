package norterex;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Device;
import org.jetbrains.annotations.NotNull;

/**
 * The plain graph painter: lines and nodes take the palette's head color, ref nodes the color of
 * their ref, and selection follows the system list colors. Subclasses color rows and nodes by
 * their own rules.
 */
public class GraphSettings implements GraphRenderer {
  @NotNull
  private final ColorPalette palette;
  private Device device;

  public GraphSettings(@NotNull ColorPalette palette) {
    if (palette == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    this.palette = palette;
  }

  /**
   * Creates the palette's colors; reset frees them again.
   */
  public void init(@NotNull Device device) {
    if (device == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    this.device = device;
    palette.initialize(device);
  }

  public void reset() {
    palette.dispose();
    device = null;
  }

  /**
   * Styles the path of one line of the row with the row's color; it is drawn as selected when the
   * row is.
   */
  public void paintRow(GraphRow row, List parentRows, boolean first, boolean isSelected, PathStyle pathStyle) {
    pathStyle.setColor(getRowColor(row));
    pathStyle.setSelected(isSelected);
  }

  protected Color getRowColor(GraphRow row) {
    return palette.getHeadColor();
  }

  @NotNull
  public Color getNodeColor(@NotNull CommitLayout commit) {
    return palette.getHeadColor();
  }

  /**
   * A node that carries a ref takes that ref's color. The ref labels pass the table's enabled
   * state as the flag, not a selection.
   */
  public Color getNodeColor(CommitLayout layout, RefItem headRef, boolean selected) {
    return headRef != null ? palette.getColor(headRef) : getNodeColor(layout);
  }

  /**
   * The ref labels' text and border; they pass the table's enabled state as the flag.
   */
  public Color getLaneColor(CommitLayout layout, boolean selected) {
    return palette.getHeadColor();
  }

  public Color getLineColor(CommitLayout layout, boolean selected, boolean hasHead) {
    return selected ? systemColor(SWT.COLOR_LIST_SELECTION) : palette.getHeadColor();
  }

  public Color getRowColor(CommitLayout layout, boolean inverted, boolean selected, boolean hover) {
    return inverted && selected ? systemColor(SWT.COLOR_LIST_SELECTION_TEXT) : palette.getHeadColor();
  }

  public Color getBackgroundColor(boolean selected) {
    return systemColor(selected ? SWT.COLOR_LIST_SELECTION : SWT.COLOR_LIST_BACKGROUND);
  }

  public Color getHighlightColor(CommitLayout layout, boolean inverted, boolean selected) {
    return inverted && selected ? systemColor(SWT.COLOR_LIST_SELECTION_TEXT) : systemColor(SWT.COLOR_LIST_SELECTION);
  }

  /**
   * Without focus a selected node takes the color of an inactive selection.
   */
  @NotNull
  public Color getSelectedColor(@NotNull CommitLayout layout, boolean inverted, boolean selected, boolean focused) {
    if (!selected) {
      return getNodeColor(layout);
    }
    if (inverted) {
      return systemColor(SWT.COLOR_LIST_SELECTION_TEXT);
    }
    return systemColor(focused ? SWT.COLOR_LIST_SELECTION : SWT.COLOR_TITLE_INACTIVE_BACKGROUND);
  }

  /**
   * The colors do not depend on the selection, so painted rows may be cached.
   */
  public boolean isEnabled() {
    return true;
  }

  private Color systemColor(int id) {
    // init must have run; the painter's device supplies the system colors.
    return ((Device) Assertions.notNull(device)).getSystemColor(id);
  }
}
