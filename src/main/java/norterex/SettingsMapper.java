package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Maps the settings a hosting provider stores to the GitHub settings: the stored object is used
 * when it is GitHub settings, otherwise new settings bound to the context are stored and returned.
 */
final class SettingsMapper {
  @NotNull
  private final AppContext context;

  SettingsMapper(@NotNull AppContext context) {
    this.context = context;
  }

  @NotNull
  public GithubSettings getSettings(@NotNull ProviderSettings settings) {
    synchronized (settings) {
      final ProjectContainer stored = settings.getSettings();
      if (stored instanceof GithubSettings) {
        return (GithubSettings) stored;
      }
      final GithubSettings created = new GithubSettings(context);
      settings.setSettings(created);
      return created;
    }
  }
}
