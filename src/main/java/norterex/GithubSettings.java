package norterex;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The account stored for a hosting provider (GitHub and the other services): the user name, the
 * account's domain for the services that have them and, per repository location, the password.
 * Passwords are keyed by the location's text.
 */
public final class GithubSettings implements Persistable, SettingsStore {
  @NotNull
  private final AppContext context;
  private String userName;
  private String domain;
  private final Map passwords = new HashMap();

  public GithubSettings(@NotNull AppContext context) {
    if (context == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    this.context = context;
  }

  @Nullable
  public String getUserName() {
    return userName;
  }

  public void setUserName(@Nullable String userName) {
    this.userName = userName;
  }

  @Nullable
  public String getDomain() {
    return domain;
  }

  public void setDomain(@Nullable String domain) {
    this.domain = domain;
  }

  @Nullable
  public String getPassword(@NotNull RepoLocation location) {
    if (location == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    return (String) passwords.get(location.toString());
  }

  /**
   * Only the user name and the domain are stored here; the passwords are not written.
   */
  public void writeTo(@NotNull StateWriter writer) throws StateException {
    writer.writeString("userName", userName);
    writer.writeString("domain", domain);
  }

  public void readFrom(@NotNull StateReader reader) throws StateException {
    userName = reader.readString("userName", null);
    domain = reader.readString("domain", null);
  }
}
