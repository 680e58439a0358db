/*
 * Owns a dock panel and keeps its layout as text in a file list view's title. restoreLayout parses
 * the stored text and falls back to a built-in default when there is none or the dock rejects it.
 * saveLayout syncs the dock's layout and writes its formatted text back. It also hands out actions
 * that show a panel by id, reset the dock or close it.
 */
package norterex;

import java.io.IOException;

import org.eclipse.swt.widgets.Composite;

final class LogDockLayout
{
  private static final Logger3 LOG = LoggerFactory.getLogger("norterex.log.dock");
  
  private final DockPanel dock;
  private final FileListView layoutStore;
  
  public LogDockLayout(Composite parent, FileListView layoutStore)
  {
    if (parent == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (layoutStore == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    this.layoutStore = layoutStore;
    this.dock = new DockPanel(parent);
  }
  
  public void addTab(ScrollableDetailsBase tab)
  {
    this.dock.addTab(tab);
  }
  
  public void restoreLayout()
  {
    DockLayout layout = null;
    String stored = layoutStore.getTitle();
    if (stored != null)
    {
      try {
        layout = DockLayouts.parse(stored);
        // If parse throws, layout stays null and the default layout is used below; the error is
        // only logged.
        layout.validate();
      } catch (IOException e) {
        LOG.error("Could not parse layout '" + stored + "'", e);
      }
    }
    if (layout == null || !dock.isValidLayout(layout))
    {
      layout = createDefaultLayout();
    } else {
      // A restored layout always gets its graph item made visible, so the commit graph is shown
      // even if the saved text hid it.
      DockLayouts.find("graph", layout).setVisible(true);
    }
    
    dock.setLayout(layout);
  }
  
  public Composite getComposite()
  {
    return dock.getComposite();
  }
  
  public void saveLayout()
  {
    // Pulls the dock's current arrangement into its layout object before formatting, so the saved
    // text includes the user's changes.
    dock.updateLayout();
    String text = DockLayouts.format(dock.getLayout());
    layoutStore.setTitle(text);
  }
  
  public BaseAction createPanel(String id)
  {
    if (id == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    return new DockPanelAction(id, dock);
  }
  
  public BaseAction createResetCommand()
  {
    return new DockResetAction(dock);
  }
  
  public BaseAction createCloseCommand()
  {
    return new DockCloseAction(dock);
  }
  
  private DockLayout createDefaultLayout()
  {
    // Default tree: the root holds a nested layout with graph followed by a column containing a
    // details/files tab group, with details selected, and then output; changes is added to the
    // root last.
    DockLayout root = DockLayouts.createRoot();
    
    int space = 3;
    
    DockLayout rootLayout = new DockLayout();
    rootLayout.addItem("graph", space, space, true);
    
    DockLayout left = new DockLayout();
    
    ItemGroup details = new ItemGroup();
    details.addItem("details", 1, 0, true);
    details.addItem("files", 1, 0, true);
    details.selectId("details");
    
    left.addTabs(details);
    left.addItem("output", 1, 0, true);
    
    rootLayout.addChild(left);
    root.addChild(rootLayout);
    
    root.addItem("changes", 4, space, true);
    
    return root;
  }
  
}
