/*
 * Per-root settings holder that owns a LogSettings and a PullSettings, each created lazily on
 * first get. createDescriptor registers this type with its factory and adds the descriptors of
 * both nested settings. writeSettings stores the two under the keys log and pull, and readSettings
 * reads them back from the same keys.
 */
package norterex;

/**
 * Stores Hg specific settings for a root project.
 */
public final class HgRootSettings implements ProjectContainer {

  private LogSettings logSettings;
  private PullSettings pullSettings;

  public static StateDescriptor createDescriptor() {

    final StateRegistry ret = new StateRegistry();

    ret.register("HgRootSettings", HgRootSettings.class, new HgRootSettingsFactory());
    ret.add(LogSettings.createDescriptor());
    ret.add(PullSettings.createDescriptor());

    if (ret == null)
      throw new IllegalStateException("@NotNull method must not return null");

    return ret;
  }

  public LogSource getLogSettings() {

    if (logSettings == null)
      logSettings = new LogSettings();

    final LogSettings ret = logSettings;

    if (ret == null)
      throw new IllegalStateException("@NotNull method must not return null");

    return ret;
  }

  public PullSettings getPullSettings() {

    if (pullSettings == null)
      pullSettings = new PullSettings();

    final PullSettings ret = pullSettings;

    if (ret == null)
      throw new IllegalStateException("@NotNull method must not return null");

    return ret;
  }

  public void writeSettings(final StateWriter writer) throws StateException {

    if (writer == null)
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

    // A settings object that was never fetched or read is still null here and is handed to the
    // writer as null.
    writer.write("log", logSettings);
    writer.write("pull", pullSettings);
  }

  public void readSettings(final StateReader reader) throws StateException {

    if (reader == null)
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

    // Each field is replaced by whatever the reader returns for its key, with the current value
    // passed alongside.
    logSettings = reader.read("log", logSettings);
    pullSettings = reader.read("pull", pullSettings);
  }
}
