/*
 * Adds four collections to the remote entries of CredentialCacheStore, all guarded by the same
 * monitor as the superclass's synchronized methods. Only the password entries join the persisted
 * state: createDescriptor registers their type, writeTo adds the valid ones after the superclass's
 * list, and readFrom reads them back in the same order. The SSH logins, server certificates and
 * SSL credentials are kept in memory only.
 */
package norterex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.miratra.dvcs.transport.ssh.SshCredentials;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The credentials kept for remotes: SSH logins by user and host, and per realm the passwords, the
 * accepted server certificates and the SSL client certificates. Storing an entry replaces the one
 * under the same key. The valid password entries are kept in credentials.xml with the remotes'
 * entries.
 */
public class CredentialStore extends CredentialCacheStore {
  /**
   * A list, not a map, searched in order, so the order decides which entry a lookup by host alone
   * finds.
   */
  private final List sshCredentials = new ArrayList();
  /**
   * The three maps are keyed by realm, taken from each stored entry itself.
   */
  private final Map passwordCredentials = new HashMap();
  private final Map serverCertificates = new HashMap();
  private final Map sslCredentials = new HashMap();

  public CredentialStore(@NotNull SecureStorage secureStorage) {
    super(secureStorage);
  }

  @NotNull
  @Override
  public StateRegistry createDescriptor() {
    final StateRegistry registry = super.createDescriptor();
    // Reading a PasswordCredentials element starts from an entry bound to this store's secure
    // storage.
    registry.register("PasswordCredentials", StoredPasswordCredentials.class, () -> new StoredPasswordCredentials(getSecureStorage(), null, null));
    return registry;
  }

  @Override
  public synchronized void writeTo(@NotNull StateWriter writer) throws StateException {
    // The superclass's "remotes" list is written first, then "passwords", and readFrom reads them
    // in that same order.
    super.writeTo(writer);
    final List valid = new ArrayList();
    for (Iterator it = passwordCredentials.values().iterator(); it.hasNext(); ) {
      final StoredPasswordCredentials credentials = (StoredPasswordCredentials)it.next();
      if (credentials.isValid()) {
        valid.add(credentials);
      }
    }
    writer.writeList("passwords", valid);
  }

  @Override
  public synchronized void readFrom(@NotNull StateReader reader) throws StateException {
    super.readFrom(reader);
    final List loaded = new ArrayList();
    // Each entry goes through storePasswordCredentials, so when two entries share a realm the
    // later one is kept.
    reader.readList("passwords", loaded);
    for (Iterator it = loaded.iterator(); it.hasNext(); ) {
      storePasswordCredentials((StoredPasswordCredentials)it.next());
    }
  }

  /**
   * The entry of the user on the host. Without a user name, the first entry of the host.
   */
  @Nullable
  public synchronized SshCredentials findSshCredentials(@Nullable String userName, @Nullable String host) {
    for (Iterator it = sshCredentials.iterator(); it.hasNext(); ) {
      SshCredentials credentials = (SshCredentials)it.next();
      // A null user name matches any user of the host. E.g. with (alice, h1) then (bob, h1)
      // stored, (null, h1) finds alice and (bob, h1) finds bob.
      if (ObjectUtils.areEqual(host, credentials.getHost())
          && (userName == null || userName.equals(credentials.getUserName()))) {
        return credentials;
      }
    }
    return null;
  }

  /**
   * Replaces the entry of the same user and host.
   */
  public synchronized void storeSshCredentials(@NotNull SshCredentials credentials) {
    for (Iterator it = sshCredentials.iterator(); it.hasNext(); ) {
      SshCredentials stored = (SshCredentials)it.next();
      if (ObjectUtils.areEqual(credentials.getHost(), stored.getHost())
          && ObjectUtils.areEqual(credentials.getUserName(), stored.getUserName())) {
        // Removes every entry of the same host and user before appending, so the list holds one
        // entry per pair. The replaced entry moves to the end: storing alice on h1 again makes
        // (null, h1) find bob.
        it.remove();
      }
    }
    sshCredentials.add(credentials);
  }

  @Nullable
  public synchronized StoredPasswordCredentials getPasswordCredentials(@NotNull String realm) {
    return (StoredPasswordCredentials)passwordCredentials.get(realm);
  }

  public synchronized void storePasswordCredentials(@NotNull StoredPasswordCredentials credentials) {
    // Stored under the entry's own realm, replacing any earlier entry of that realm.
    passwordCredentials.put(credentials.getRealm(), credentials);
  }

  public synchronized void removePasswordCredentials(@NotNull String realm) {
    passwordCredentials.remove(realm);
  }

  @Nullable
  public synchronized StoredServerCertificate getServerCertificate(@NotNull String realm) {
    return (StoredServerCertificate)serverCertificates.get(realm);
  }

  public synchronized void storeServerCertificate(@NotNull StoredServerCertificate certificate) {
    serverCertificates.put(certificate.getRealm(), certificate);
  }

  public synchronized void removeServerCertificate(@NotNull String realm) {
    serverCertificates.remove(realm);
  }

  @Nullable
  public synchronized StoredSslCredentials getSslCredentials(@NotNull String realm) {
    return (StoredSslCredentials)sslCredentials.get(realm);
  }

  public synchronized void storeSslCredentials(@NotNull StoredSslCredentials credentials) {
    sslCredentials.put(credentials.getRealm(), credentials);
  }

  public synchronized void removeSslCredentials(@NotNull String realm) {
    sslCredentials.remove(realm);
  }
}
