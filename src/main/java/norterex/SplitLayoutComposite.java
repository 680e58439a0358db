package norterex;

import java.io.IOException;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/**
 * Arranges a window's panes in one of two named layouts, "main" and "review". Each keeps its own
 * arrangement in the host; the subclass gives the arrangement each starts with.
 */
public abstract class SplitLayoutComposite {
  private static final Logger3 LOG = LoggerFactory.getLogger("norterex.layout");

  public static final String MAIN = "main";
  public static final String REVIEW = "review";

  private final DockPanel dock;
  private final SplitLayoutHost host;
  private String layoutName;

  protected SplitLayoutComposite(@NotNull Composite parent, @NotNull SplitLayoutHost host) {
    this.dock = new DockPanel(parent);
    this.host = host;
  }

  /**
   * The arrangement the "main" layout starts with.
   */
  protected abstract DockLayout createSpec();

  /**
   * The arrangement the "review" layout starts with.
   */
  protected abstract DockLayout createDefaultSpec();

  public void addPane(@NotNull ScrollableDetailsBase pane) {
    dock.addTab(pane);
  }

  @NotNull
  public Control getControl() {
    return dock.getComposite();
  }

  /**
   * Stores the current layout and shows the named one: as stored, or as it starts when nothing
   * usable is stored.
   */
  public void applyLayout(@NotNull String name) {
    if (layoutName != null) {
      storeLayout();
    }
    DockLayout layout = null;
    String stored = host.loadLayout(name);
    if (stored != null) {
      try {
        layout = DockLayouts.parse(stored);
        layout.validate();
      } catch (IOException e) {
        LOG.error("Could not parse layout '" + stored + "'", e);
        layout = null;
      }
    }
    if (layout == null || !dock.isValidLayout(layout)) {
      layout = createInitialLayout(name);
    }
    layoutName = name;
    dock.setLayout(layout);
  }

  public void storeLayout() {
    if (layoutName == null) {
      return;
    }
    dock.updateLayout();
    host.storeLayout(layoutName, DockLayouts.format(dock.getLayout()));
  }

  public BaseAction createLayoutAction(@NotNull String name) {
    return new LayoutAction(this, name);
  }

  public BaseAction createResetAction() {
    return new ResetAction(this);
  }

  public BaseAction createToggleAction() {
    return new ToggleAction(this);
  }

  public BaseAction createPaneAction(@NotNull String id) {
    return new DockPanelAction(id, dock);
  }

  /**
   * Shows the current layout as it starts again.
   */
  final void resetLayout() {
    if (layoutName != null) {
      dock.setLayout(createInitialLayout(layoutName));
    }
  }

  /**
   * Switches between the "main" and the "review" layout.
   */
  final void toggleLayout() {
    applyLayout(MAIN.equals(layoutName) ? REVIEW : MAIN);
  }

  private DockLayout createInitialLayout(String name) {
    return REVIEW.equals(name) ? createDefaultSpec() : createSpec();
  }

  private static final class LayoutAction extends BaseAction {
    private final SplitLayoutComposite owner;
    private final String name;

    LayoutAction(SplitLayoutComposite owner, String name) {
      this.owner = owner;
      this.name = name;
    }

    @Override
    protected void performAction() {
      owner.applyLayout(name);
    }
  }

  private static final class ResetAction extends BaseAction {
    private final SplitLayoutComposite owner;

    ResetAction(SplitLayoutComposite owner) {
      this.owner = owner;
    }

    @Override
    protected void performAction() {
      owner.resetLayout();
    }
  }

  private static final class ToggleAction extends BaseAction {
    private final SplitLayoutComposite owner;

    ToggleAction(SplitLayoutComposite owner) {
      this.owner = owner;
    }

    @Override
    protected void performAction() {
      owner.toggleLayout();
    }
  }
}
