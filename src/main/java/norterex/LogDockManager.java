/*
 * Owns the dock panel that holds the log window's tabs and keeps its arrangement as text in the
 * layout store. Tabs are added first. restoreLayout then parses the stored text, or falls back to
 * a built-in arrangement when nothing is stored, parsing fails or the panel rejects the result.
 * saveLayout writes the current arrangement back. It also hands out actions that show, reset or
 * close dock items.
 */
package norterex;

import java.io.IOException;

import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

final class LogDockManager
{
  private static final Logger3 log = LoggerFactory.getLogger("norterex.log.dock");
  private final DockPanel dockPanel;
  private final FileListView layoutStore;

  public LogDockManager(@NotNull Composite composite, @NotNull FileListView layoutStore)
  {
    this.layoutStore = layoutStore;

    dockPanel = new DockPanel(composite);
  }

  public void addTab(@NotNull ScrollableDetailsBase tab)
  {
    dockPanel.addTab(tab);
  }

  public void restoreLayout()
  {
    DockLayout layout = null;
    String stored = layoutStore.getTitle();

    if (stored != null)
    {
      try
      {
        layout = DockLayouts.parse(stored);
        layout.validate();
      }
      catch (IOException e)
      {
        // A failed parse is only logged. If parse itself threw, layout stays null and the default
        // arrangement is built below.
        log.error("Could not parse layout '" + stored + "'", e);
      }
    }

    if (layout == null || !dockPanel.isValidLayout(layout))
    {
      layout = createDefaultLayout();
    }
    else
    {
      // A restored layout always shows the graph item, even if it was hidden when saved.
      DockLayouts.find("graph", layout).setVisible(true);
    }

    dockPanel.setLayout(layout);
  }

  public Composite getComposite()
  {
    return dockPanel.getComposite();
  }

  public void saveLayout()
  {
    // The panel's current arrangement is taken over into its layout before it is stored.
    dockPanel.updateLayout();

    layoutStore.setTitle(DockLayouts.format(dockPanel.getLayout()));
  }

  public BaseAction createPanel(@NotNull String s)
  {
    return new DockPanelAction(s, dockPanel);
  }

  public BaseAction createResetCommand()
  {
    return new DockResetAction(dockPanel);
  }

  public BaseAction createCloseCommand()
  {
    return new DockCloseAction(dockPanel);
  }

  private DockLayout createDefaultLayout()
  {
    // Default tree: the root holds a main part and the changes item. The main part holds graph and
    // a side part, which has the details tabs and a files part.
    DockLayout root = DockLayouts.createRoot();

    DockLayout main = new DockLayout();
    main.addItem("graph", 3, 3, true);

    DockLayout side = new DockLayout();
    ItemGroup details = new ItemGroup();
    details.addItem("details", 1, 0, true);
    details.selectId("details");
    side.addTabs(details);

    DockLayout files = new DockLayout();
    files.addItem("files", 1, 0, true);
    side.addChild(files);

    main.addChild(side);
    root.addChild(main);
    root.addItem("changes", 4, 3, true);

    return root;
  }
}
