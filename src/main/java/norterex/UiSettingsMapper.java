package norterex;

final class UiSettingsMapper implements StateFactory {

  /**
   * Returns a new UiSettings with defaults on every call.
   */
  public ProjectContainer create() {
    return new UiSettings();
  }
}
