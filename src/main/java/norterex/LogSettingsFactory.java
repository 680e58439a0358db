package norterex;

final class LogSettingsFactory implements StateFactory {

  public ProjectContainer create() {

    // Each call returns a new LogSettings instance.
    return new LogSettings();
  }
}
