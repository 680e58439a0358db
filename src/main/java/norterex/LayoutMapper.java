package norterex;

final class LayoutMapper implements StateFactory {

  /**
   * Returns a new LayoutSettings with the default layout on every call.
   */
  public ProjectContainer create() {
    return new LayoutSettings();
  }
}
