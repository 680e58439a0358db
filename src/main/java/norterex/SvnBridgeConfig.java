package norterex;

import org.eclipse.jgit.lib.Config;
import org.jetbrains.annotations.NotNull;

/**
 * The bridge's settings in the repository config, section svn-remote "svn".
 */
public final class SvnBridgeConfig {
  static final String SECTION = "svn-remote";
  static final String REMOTE = "svn";

  @NotNull
  private final Config config;

  SvnBridgeConfig(@NotNull Config config) {
    this.config = config;
  }

  /**
   * The root URL of the Subversion repository, or null when none is configured.
   */
  public String getUrl() {
    return config.getString(SECTION, REMOTE, "url");
  }

  /**
   * Where the branches and tags lie in the Subversion repository.
   */
  @NotNull
  public BranchMapping getBranchMapping() {
    return new BranchMapping(config, SECTION, REMOTE);
  }

  /**
   * Which properties are left out; each one is transferred unless its key is set to true.
   */
  @NotNull
  public IgnoreSettings getIgnoreSettings() {
    final boolean skipIgnore = config.getBoolean(SECTION, REMOTE, "skipIgnore", false);
    final boolean skipEolAndMimeType = config.getBoolean(SECTION, REMOTE, "skipEolAndMimeType", false);
    final boolean skipExternals = config.getBoolean(SECTION, REMOTE, "skipExternals", false);
    return new IgnoreSettings() {
      public boolean skipIgnore() {
        return skipIgnore;
      }

      public boolean skipEolAndMimeType() {
        return skipEolAndMimeType;
      }

      public boolean skipExternals() {
        return skipExternals;
      }
    };
  }
}
