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

  /**
   * Uses the stored layout when it parses and the panel can apply it, with "graph" pinned.
   * Otherwise it uses the default layout. A parse failure is logged and falls back to the default.
   */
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
        log.error("Could not parse layout '" + stored + "'", e);
      }
    }

    if (layout == null || !dockPanel.canApply(layout))
    {
      layout = createDefaultLayout();
    }
    else
    {
      DockLayouts.target("graph", layout).setFixed(true);
    }

    dockPanel.setLayout(layout);
  }

  public Composite getDockComposite()
  {
    return dockPanel.getComposite();
  }

  public void saveLayout()
  {
    // The panel is cleared before its layout is captured and stored.
    dockPanel.clear();

    layoutStore.setLayout(DockLayouts.capture(dockPanel.getLayout()));
  }

  public BaseAction getNamedTarget(@NotNull String s)
  {
    return new NamedTarget(s, dockPanel);
  }

  public BaseAction createGraphTarget()
  {
    return new GraphTarget(dockPanel);
  }

  public BaseAction createFilesTarget()
  {
    return new FilesTarget(dockPanel);
  }

  /**
   * Default: graph beside a column with details above files, and changes added to the root.
   */
  private DockLayout createDefaultLayout()
  {
    DockLayout root = DockLayouts.create();

    DockLayout main = new DockLayout();
    main.addItem("graph", 3, 3, true);

    DockLayout side = new DockLayout();
    ItemGroup details = new ItemGroup();
    details.addItem("details", 1, 0, true);
    details.selectId("details");
    side.add(details);

    DockLayout files = new DockLayout();
    files.addItem("files", 1, 0, true);
    side.append(files);

    main.append(side);
    root.append(main);
    root.addItem("changes", 4, 3, true);

    return root;
  }
}
