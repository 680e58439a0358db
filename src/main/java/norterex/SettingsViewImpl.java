package norterex;

/**
 * The Mercurial log window's view of the UI settings: the title is the stored dock layout of the
 * log window, and the viewer is the settings themselves.
 */
final class SettingsViewImpl implements FileListView {
  private final UiSettings settings;

  SettingsViewImpl(UiSettings settings) {
    this.settings = settings;
  }

  /**
   * Null while no layout has been stored.
   */
  public String getTitle() {
    return settings.hgLogLayout;
  }

  public void setTitle(String title) {
    settings.hgLogLayout = title;
  }

  public FileCompareTask getViewer() {
    return settings;
  }
}
