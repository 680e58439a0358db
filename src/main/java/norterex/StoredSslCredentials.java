package norterex;

import com.miratra.dvcs.transport.ssh.StoredCredentials;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The SSL client certificate used for one authentication realm: a key file with its passphrase.
 * valid tells whether the last use of the entry succeeded.
 */
public final class StoredSslCredentials extends StoredCredentials {
  @NotNull
  private final SecureStorage secureStorage;
  private String realm;
  @Nullable
  private final KeyFileAuthentication keyAuthentication;
  private boolean valid = true;

  public StoredSslCredentials(@NotNull SecureStorage secureStorage, String realm, @Nullable KeyFileAuthentication keyAuthentication) {
    super(secureStorage);
    this.secureStorage = secureStorage;
    this.realm = realm;
    this.keyAuthentication = keyAuthentication;
  }

  /**
   * A copy under another realm. The copy shares the key file authentication of the original.
   */
  @NotNull
  public static StoredSslCredentials withRealm(@NotNull String realm, @NotNull StoredSslCredentials credentials) {
    StoredSslCredentials result = new StoredSslCredentials(credentials.secureStorage, realm, credentials.keyAuthentication);
    result.valid = credentials.valid;
    return result;
  }

  public String getRealm() {
    return realm;
  }

  @Nullable
  public KeyFileAuthentication getKeyAuthentication() {
    return keyAuthentication;
  }

  public boolean isValid() {
    return valid;
  }

  public void setValid(boolean valid) {
    this.valid = valid;
  }

  @Override
  public void save(@NotNull StateWriter writer) {
    writer.writeString("realm", realm);
    if (keyAuthentication != null) {
      keyAuthentication.writeTo(writer);
    }
  }

  @Override
  public void load(@NotNull StateReader reader) throws StateException {
    realm = reader.readString("realm", realm);
    if (keyAuthentication != null) {
      keyAuthentication.readFrom(reader);
    }
  }
}
