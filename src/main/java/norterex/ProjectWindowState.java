package norterex;

import java.text.DateFormat;

import org.jetbrains.annotations.NotNull;

/**
 * What the Git project windows of the application share: the store of their repositories, the
 * date format of the display settings and the stored window layouts. One instance per application.
 */
public final class ProjectWindowState {

  @NotNull
  private final ProjectSession session;
  @NotNull
  private final TreeStore treeStore;
  @NotNull
  private final StatusViewFactory menuFactory;

  public ProjectWindowState(@NotNull ProjectSession session, @NotNull RepositoryRegistry registry, @NotNull StatusViewFactory menuFactory) {
    this.session = session;
    this.treeStore = new TreeStore(registry);
    this.menuFactory = menuFactory;
  }

  @NotNull
  public TreeStore getTreeStore() {
    return treeStore;
  }

  /**
   * The current date format of the display settings.
   */
  @NotNull
  public DateFormat getDateFormat() {
    return session.getPersistentTree().getDisplaySettings().getDateFormat();
  }

  /**
   * Builds the menu bar of a Git project window from the window's settings.
   */
  @NotNull
  public StatusViewFactory getHistoryFactory() {
    return menuFactory;
  }

  /**
   * The stored UI settings, the split layout of the Git project window among them.
   */
  @NotNull
  public UiSettings getSettings() {
    return session.getUiSettings();
  }
}
