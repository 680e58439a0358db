package norterex;

import com.miratra.dvcs.transport.ssh.StoredCredentials;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * User name and password stored for one authentication realm. An empty password is only flagged,
 * so it can be used without opening the secure storage. valid tells whether the last use of the
 * entry succeeded; it is not saved.
 */
public final class StoredPasswordCredentials extends StoredCredentials {
  @NotNull
  private final SecureStorage secureStorage;
  private String realm;
  private String userName;
  private PasswordStore password;
  private boolean emptyPassword;
  private boolean valid = true;

  /**
   * A copy of credentials under another realm. The copy shares the password store of the
   * original.
   */
  @NotNull
  public static StoredPasswordCredentials withRealm(@NotNull String realm, @NotNull StoredPasswordCredentials credentials) {
    StoredPasswordCredentials result = new StoredPasswordCredentials(credentials.secureStorage, realm, credentials.userName);
    result.password = credentials.password;
    result.emptyPassword = credentials.emptyPassword;
    result.valid = credentials.valid;
    return result;
  }

  public StoredPasswordCredentials(@NotNull SecureStorage secureStorage, @Nullable String realm, @Nullable String userName) {
    super(secureStorage);
    this.secureStorage = secureStorage;
    this.realm = realm;
    this.userName = userName;
  }

  public String getRealm() {
    return realm;
  }

  public String getUserName() {
    return userName;
  }

  public boolean isValid() {
    return valid;
  }

  public void setValid(boolean valid) {
    this.valid = valid;
  }

  public boolean hasStoredPassword() {
    return password != null;
  }

  public boolean hasEmptyPassword() {
    return emptyPassword;
  }

  /**
   * Reading a stored password may go through ui and throws if that access is cancelled. Without a
   * password the result is null.
   */
  @Nullable
  public String getPassword(@NotNull PasswordUi ui) throws PasswordAccessCancelledException {
    if (emptyPassword) {
      return "";
    }
    return password != null ? password.getPassword(ui) : null;
  }

  /**
   * A null password drops the store; an empty one is only flagged. The store is assigned only
   * after setPassword succeeds, so a cancel leaves the old one in place.
   */
  public void storePassword(@Nullable String plainText, boolean saved, @NotNull PasswordUi ui) throws PasswordAccessCancelledException {
    if (plainText == null || plainText.length() == 0) {
      password = null;
      emptyPassword = plainText != null;
      return;
    }
    PasswordStore store = ensurePasswordStore(password);
    store.setPassword(plainText, saved, ui);
    password = store;
    emptyPassword = false;
  }

  @Override
  public void save(@NotNull StateWriter writer) {
    writer.writeString("realm", realm);
    writer.writeString("userName", userName);
    writer.writeBoolean("emptyPassword", emptyPassword);
    writePasswordStore(writer, "password", password);
  }

  @Override
  public void load(@NotNull StateReader reader) throws StateException {
    realm = reader.readString("realm", realm);
    userName = reader.readString("userName", userName);
    emptyPassword = reader.readBoolean("emptyPassword", false);
    password = readPasswordStore(reader, "password");
  }
}
