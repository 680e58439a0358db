package norterex;

/**
 * The Git log window's view of the UI settings: the title is the stored dock layout of the log
 * window, and the viewer is the settings themselves.
 */
final class LayoutViewImpl implements FileListView {
  private final UiSettings settings;

  LayoutViewImpl(UiSettings settings) {
    this.settings = settings;
  }

  /**
   * Null while no layout has been stored.
   */
  public String getTitle() {
    return settings.gitLogLayout;
  }

  public void setTitle(String title) {
    settings.gitLogLayout = title;
  }

  public FileCompareTask getViewer() {
    return settings;
  }
}
