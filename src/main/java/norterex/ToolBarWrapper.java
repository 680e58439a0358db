package norterex;

import org.eclipse.swt.widgets.ToolBar;
import org.jetbrains.annotations.NotNull;

/**
 * A tool bar as the target that actions are put on as tool items, with the way the items are to be
 * shown: with or without the actions' icon texts, flat or not.
 */
public final class ToolBarWrapper {

  @NotNull
  private final ToolBar toolBar;
  private final boolean showText;
  private boolean flat = true;

  public ToolBarWrapper(@NotNull ToolBar toolBar, boolean showText) {
    this.toolBar = toolBar;
    this.showText = showText;
  }

  @NotNull
  public ToolBar getToolBar() {
    return toolBar;
  }

  public boolean isShowText() {
    return showText;
  }

  public boolean isFlat() {
    return flat;
  }

  /**
   * Items are flat unless this is set to false before they are added.
   */
  public void setFlat(boolean flat) {
    this.flat = flat;
  }
}
