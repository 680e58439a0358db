package norterex;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The GitHub account stored for the provider: the user name and, per repository location, the
 * password. Passwords are keyed by the location's text.
 */
public final class GithubSettings implements ProjectContainer, SettingsStore {
  @NotNull
  private final AppContext context;
  private String userName;
  private final Map passwords = new HashMap();

  public GithubSettings(@NotNull AppContext context) {
    if (context == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    this.context = context;
  }

  @Nullable
  public String getUserName() {
    return userName;
  }

  @Nullable
  public String getPassword(@NotNull RepoLocation location) {
    if (location == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    return (String) passwords.get(location.toString());
  }
}
