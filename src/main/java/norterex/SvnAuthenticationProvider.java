/*
 * Supplies SVN authentication: proxy settings from SVNKit's host options, SSH credentials, SSH key
 * passwords, SSL client certificates, server certificate acceptance and user names. Each get
 * method first tries a cached CredentialStore record, then, when a dialog parent exists, opens a
 * dialog on the SWT thread, stores the result and returns a handle. Each handle maps to its record
 * so the matching store callback can mark it valid or not and keep a rejected secret as the next
 * dialog's prefill. Records are keyed by location string unless realm keys are enabled.
 */
package norterex;

import java.io.File;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;

import com.miratra.dvcs.transport.ssh.SshClientOptions;
import com.miratra.dvcs.transport.ssh.SshCredentials;
import com.miratra.dvcs.transport.ssh.SshCredentialsDialog;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.internal.wc.DefaultSVNHostOptionsProvider;
import org.tmatesoft.svn.core.internal.wc.ISVNHostOptions;
import org.tmatesoft.svn.core.io.ISVNTunnelProvider;
import org.tmatesoft.svn.core.wc.SVNWCUtil;

public final class SvnAuthenticationProvider implements WatchMode {
  private static final Logger3 LOG = LoggerFactory.getLogger("norterex.svn.authentication");

  /**
   * Read from svn.localUsername, then svn.local-username, then Paths.DEFAULT_USER_NAME;
   * getUserName uses it when the location has no user name.
   */
  private static final String localUsername =
    Paths.getString("svn.localUsername", Paths.getString("svn.local-username", Paths.DEFAULT_USER_NAME));

  /**
   * When false, every method ignores the realm it is given and keys records by location.toString()
   * instead, and moveCredentials does its work only in this case.
   */
  private static final boolean useAuthenticationRealm =
    Paths.getBoolean("svn.use-authentication-realm", false);

  final CredentialStore credentialStore;
  final PasswordUi repositoryLocator;

  /**
   * Each handle handed out maps to the stored record it was built from; the store callbacks remove
   * the entry, so each handle is settled once.
   */
  private final Map sshCredentialPrompts = new HashMap<SvnPasswordAuthentication, StoredPasswordCredentials>();
  private final Map sshKeyPrompts = new HashMap<SvnSslAuthentication, StoredSslCredentials>();
  private final Map sshSessionsByHandle = new HashMap<Object, SshCredentials>();
  /**
   * Secrets reported with a failed attempt, per realm key; the next dialog for that key takes and
   * removes one to prefill.
   */
  private final Map savedPasswords = new HashMap<String, String>();
  private final Map savedPassphrases = new HashMap<String, String>();
  private final Map savedSecrets = new HashMap<String, String>();

  private final SshClientOptions sshOptions;
  final ProgressMonitor dialogParent;

  private final DefaultSVNHostOptionsProvider hostOptionsProvider;

  public SvnAuthenticationProvider(CredentialStore credentialStore, PasswordUi repositoryLocator, @NotNull SshClientOptions sshOptions, ProgressMonitor dialogParent) {
    this.credentialStore = credentialStore;
    this.repositoryLocator = repositoryLocator;
    this.sshOptions = sshOptions;
    this.dialogParent = dialogParent;

    this.hostOptionsProvider = new DefaultSVNHostOptionsProvider();
  }

  @Override
  public String getProxyHost(RepoLocation location) {
    ISVNHostOptions hostOptions = this.hostOptionsProvider.getHostOptions(location.getUrl());
    return hostOptions != null ? hostOptions.getProxyHost() : null;
  }

  /**
   * Falls back to 0 when there are no host options or the port text does not parse: "8080" gives
   * 8080, while "abc" or a null port gives 0.
   */
  @Override
  public int getProxyPort(RepoLocation location) {
    int result = 0;
    ISVNHostOptions hostOptions = this.hostOptionsProvider.getHostOptions(location.getUrl());

    try {
      result = hostOptions != null ? Integer.parseInt(hostOptions.getProxyPort()) : 0;
    }
    catch (NumberFormatException e) {
    }

    return result;
  }

  @Override
  public String getProxyUserName(RepoLocation location) {
    ISVNHostOptions hostOptions = this.hostOptionsProvider.getHostOptions(location.getUrl());
    return hostOptions != null ? hostOptions.getProxyUserName() : null;
  }

  @Override
  public String getProxyPassword(RepoLocation location) {
    ISVNHostOptions hostOptions = this.hostOptionsProvider.getHostOptions(location.getUrl());
    return hostOptions != null ? hostOptions.getProxyPassword() : null;
  }

  @Override
  public void ignoreAuthentication(RepoLocation location, String kind) { }

  @Override
  public SvnSshAuthentication getSshCredentials(RepoLocation location, String _authRealm, boolean tryCached) {
    String authRealm = useAuthenticationRealm ? _authRealm : location.toString();

    // SSH records are looked up by user name and server, not by realm.
    SshCredentials storedSshCredentials = this.credentialStore.findSshCredentials(location.getUserName(), location.getServer());
    // Cached use needs tryCached, a record marked valid, and either a stored or empty password or
    // a key file that is available or already authenticated.
    if (tryCached && (storedSshCredentials != null) && storedSshCredentials.isValid()) {
      KeyFileAuthentication keyAuthentication = storedSshCredentials.getKeyAuthentication();

      if (storedSshCredentials.hasStoredPassword() || storedSshCredentials.hasEmptyPassword() ||
          keyAuthentication != null && (keyAuthentication.isKeyAvailable() || keyAuthentication.isAuthenticated()))
      {
        try {
          return this.toSshCredentialHandle(storedSshCredentials);
        }
        catch (PasswordAccessCancelledException e) {
          // A cancelled password read makes the whole lookup return null rather than fall through
          // to the dialog.
          return null;
        }
      }
    }

    // Without a dialog parent there is no way to ask, so only cached records can succeed.
    if (this.dialogParent == null) {
      return null;
    }

    String userName = storedSshCredentials != null ? storedSshCredentials.getUserName() : location.getUserName();
    // remove makes the saved secret a one-shot prefill for this dialog.
    String savedSecret = (String)this.savedSecrets.remove(authRealm);
    SshCredentialsDialog dialog = (SshCredentialsDialog)SwtThread.callSync(new CreateSshSessionTask(this,location,userName,savedSecret,storedSshCredentials));
    if (dialog == null) {
      return null;
    }

    try {
      // New credentials are stored before conversion, so a cancel while reading the password still
      // leaves them saved.
      SshCredentials newCredentials = dialog.createCredentials(this.credentialStore.getSecureStorage());
      this.credentialStore.storeSshCredentials(newCredentials);
      return this.toSshCredentialHandle(newCredentials);
    }
    catch (PasswordAccessCancelledException e) {
      return null;
    }
  }

  /**
   * Settles a handle from getSshCredentials: a null secret marks the record valid and drops any
   * saved secret; a non-null one marks it invalid and keeps the secret, so the next call skips the
   * cache even with tryCached and prefills the dialog with it.
   */
  @Override
  public void storeSshCredentials(RepoLocation location, String _authRealm, SvnSshAuthentication credentials, String secret) {
    String authRealm = useAuthenticationRealm ? _authRealm : location.toString();
    SshCredentials conn = (SshCredentials)this.sshSessionsByHandle.remove(credentials);
    // The handle must come from toSshCredentialHandle and be settled only once, since remove drops
    // it.
    Assertions.assertNotNull(conn);
    conn.setValid(secret == null);
    if (secret == null) {
      this.savedSecrets.remove(authRealm);
    } else {
      this.savedSecrets.put(authRealm, secret);
    }
  }

  @Override
  public SvnPasswordAuthentication getSshKey(RepoLocation location, String _authRealm, boolean tryCached) {
    String authRealm = useAuthenticationRealm ? _authRealm : location.toString();

    // A record missing under the realm key is looked for under the location string and moved to
    // the realm key; with realm keys off both keys are the same string.
    StoredPasswordCredentials storedSshCredentials = this.credentialStore.getPasswordCredentials(authRealm);
    if (storedSshCredentials == null) {
      storedSshCredentials = this.credentialStore.getPasswordCredentials(location.toString());
      if (storedSshCredentials != null) {
        this.credentialStore.removePasswordCredentials(location.toString());
        this.credentialStore.storePasswordCredentials(StoredPasswordCredentials.withRealm(authRealm, storedSshCredentials));
      }
    }

    // Unlike SSH credentials, a key file alone does not qualify here; a stored or empty password
    // is required.
    if (tryCached && (storedSshCredentials != null) && storedSshCredentials.isValid()
        && (storedSshCredentials.hasStoredPassword() || storedSshCredentials.hasEmptyPassword()))
    {
      try {
        return this.toSshKeyHandle(storedSshCredentials);
      }
      catch (PasswordAccessCancelledException e) {
        return null;
      }
    }

    if (this.dialogParent == null) {
      return null;
    }

    String savedPassword = (String)this.savedPasswords.remove(authRealm);
    PasswordCredentialsDialog conn = (PasswordCredentialsDialog)SwtThread.callSync(new CreateSshKeyTask(this, location, savedPassword, storedSshCredentials));
    if (conn == null)
      return null;

    try {
      // Credentials from the dialog are stored under the realm key before the handle is built.
      storedSshCredentials = conn.createCredentials(authRealm, this.credentialStore.getSecureStorage());
      this.credentialStore.storePasswordCredentials(storedSshCredentials);
      return this.toSshKeyHandle(storedSshCredentials);
    }
    catch (PasswordAccessCancelledException e) {
      return null;
    }
  }

  /**
   * Unlike storeSshCredentials, an unknown handle is logged and ignored rather than failing an
   * assertion.
   */
  @Override
  public void storeSshKey(RepoLocation location, String _authRealm, SvnPasswordAuthentication credentials, String passphrase) {
    String authRealm = useAuthenticationRealm ? _authRealm : location.toString();
    StoredPasswordCredentials sshCredentials = (StoredPasswordCredentials)this.sshCredentialPrompts.remove(credentials);

    if (sshCredentials == null) {
      LOG.warn("No credentials for " + location + " mapped.");
      return;
    }

    sshCredentials.setValid(passphrase == null);
    if (passphrase == null) {
      this.savedPasswords.remove(authRealm);
    } else {
      this.savedPasswords.put(authRealm, passphrase);
    }
  }

  @Override
  public SvnUserNameAuthentication getUserName(RepoLocation location, boolean tryCached) {
    // tryCached is not used; the location's user name wins, else localUsername.
    return new SvnUserNameAuthentication(location.getUserName() != null ? location.getUserName() : localUsername);
  }

  @Override
  public void ignoreUsernameOutcome(RepoLocation location, SvnUserNameAuthentication usernameOutcome, String defaultAuthRealm) {
  }

  /**
   * Acceptance is decided on chain[0] only, so the chain must not be empty; a stored certificate
   * for the key that isSame reports equal is accepted without asking.
   */
  @Override
  public boolean acceptServerCertificate(RepoLocation location, String _authRealm, X509Certificate[] chain, String reason) {
    String authRealm = useAuthenticationRealm ? _authRealm : location.toString();
    boolean trusted = false;
    StoredServerCertificate cert = StoredServerCertificate.create(authRealm, chain[0]);
    StoredServerCertificate storedCert = this.credentialStore.getServerCertificate(authRealm);

    if (storedCert == null) {
      storedCert = this.credentialStore.getServerCertificate(location.toString());
      if (storedCert != null) {
        this.credentialStore.removeServerCertificate(location.toString());
        this.credentialStore.storeServerCertificate(StoredServerCertificate.withRealm(authRealm, storedCert));
      }
    }

    if (storedCert == null || !StoredServerCertificate.isSame(cert, storedCert)) {
      if (this.dialogParent == null) {
        return trusted;
      }

      // One-element array so the task run on the SWT thread can hand back the user's choice.
      boolean[] acceptedCertificate = new boolean[1];

      SwtThread.runSync(new AcceptCertificateTask(this, storedCert,location,cert, acceptedCertificate));

      if (!acceptedCertificate[0]) {
        return trusted;
      }
      // The accepted certificate is stored under its realm, so the same certificate passes without
      // a prompt next time.
      this.credentialStore.storeServerCertificate(cert);
    }

    trusted = true;

    return trusted;
  }

  @Override
  public SvnSslAuthentication getSslClientCertificate(RepoLocation location, String _authRealm, boolean tryCached) {
    String authRealm = useAuthenticationRealm ? _authRealm : location.toString();
    StoredSslCredentials storedSslCredentials = this.credentialStore.getSslCredentials(authRealm);
    if (storedSslCredentials == null) {
      storedSslCredentials = this.credentialStore.getSslCredentials(location.toString());
      if (storedSslCredentials != null) {
        this.credentialStore.removeSslCredentials(location.toString());
        this.credentialStore.storeSslCredentials(StoredSslCredentials.withRealm(authRealm, storedSslCredentials));
      }
    }

    // Cached use needs a valid record whose key file is available or already authenticated; a
    // password alone does not count.
    if (tryCached && (storedSslCredentials != null) && storedSslCredentials.isValid()) {
      KeyFileAuthentication keyAuthentication = storedSslCredentials.getKeyAuthentication();
      if (keyAuthentication != null && (keyAuthentication.isKeyAvailable() || keyAuthentication.isAuthenticated())) {
        try {
          return this.toSslCertificateHandle(storedSslCredentials);
        }
        catch (PasswordAccessCancelledException e) {
          return null;
        }
      }
    }

    if (this.dialogParent == null) {
      return null;
    }

    String savedPassphrase = (String)this.savedPassphrases.remove(authRealm);
    SslCredentialsDialog conn = (SslCredentialsDialog)SwtThread.callSync(new CreateSslCredentialsTask(this,location, savedPassphrase, storedSslCredentials));

    if (conn == null) {
      return null;
    }

    try {
      storedSslCredentials = conn.createCredentials(authRealm);
      this.credentialStore.storeSslCredentials(storedSslCredentials);
      return this.toSslCertificateHandle(storedSslCredentials);
    }
    catch (PasswordAccessCancelledException e) {
      return null;
    }
  }

  @Override
  public void storeSslClientCertificate(RepoLocation location, String _authRealm, SvnSslAuthentication credentials, String passphrase) {
    String authRealm = useAuthenticationRealm ? _authRealm : location.toString();
    // A handle this provider did not hand out must come with a passphrase, which is kept for the
    // next dialog's prefill.
    StoredSslCredentials sshCredentials = (StoredSslCredentials)this.sshKeyPrompts.remove(credentials);

    if (sshCredentials == null) {
      Assertions.assertTrue(passphrase != null);
      this.savedPassphrases.put(authRealm,passphrase);
      return;
    }

    Assertions.assertNotNull(sshCredentials);
    sshCredentials.setValid(passphrase == null);

    if (passphrase == null) {
      this.savedPassphrases.remove(authRealm);
    } else {
      this.savedPassphrases.put(authRealm, passphrase);
    }
  }

  /**
   * Moves server certificate, SSL and password records from the old location's key to the new one;
   * a record whose realm already equals the new key is left alone. kind is not used, and nothing
   * happens when realm keys are enabled.
   */
  @Override
  public void moveCredentials(RepoLocation location, String kind, RepoLocation newLocation) {
    if (useAuthenticationRealm) {
      return;
    }

    String key = location.toString();
    StoredServerCertificate cert = this.credentialStore.getServerCertificate(key);
    String newKey = newLocation.toString();

    if (cert != null && !cert.getRealm().equals(newKey)) {
      this.credentialStore.removeServerCertificate(key);
      this.credentialStore.storeServerCertificate(StoredServerCertificate.withRealm(newKey, cert));
    }

    StoredSslCredentials credential = this.credentialStore.getSslCredentials(key);

    if (credential != null && !credential.getRealm().equals(newKey)) {
      StoredSslCredentials movedCredential = StoredSslCredentials.withRealm(newKey, credential);
      this.credentialStore.removeSslCredentials(key);
      this.credentialStore.storeSslCredentials(movedCredential);
    }

    StoredPasswordCredentials credential2 = this.credentialStore.getPasswordCredentials(key);

    if (credential2 != null && !credential2.getRealm().equals(newKey)) {
      StoredPasswordCredentials movedCredential2 = StoredPasswordCredentials.withRealm(newKey, credential2);
      this.credentialStore.removePasswordCredentials(key);
      this.credentialStore.storePasswordCredentials(movedCredential2);
    }
  }

  @Override
  public ISVNTunnelProvider getTunnelProvider() {
    // The built-in client needs no tunnel provider; otherwise SVNKit's read-only default options
    // serve as one.
    return this.sshOptions.isBuiltInClient() ? null : SVNWCUtil.createDefaultOptions(true);
  }

  /**
   * Reading the password may go through the PasswordUi and throws when that is cancelled, in which
   * case no handle is recorded.
   */
  private SvnPasswordAuthentication toSshKeyHandle(StoredPasswordCredentials sshCredential) throws PasswordAccessCancelledException {
    SvnPasswordAuthentication handle = new SvnPasswordAuthentication(sshCredential.getUserName(), sshCredential.getPassword(this.repositoryLocator));
    this.sshCredentialPrompts.put(handle, sshCredential);
    return handle;
  }

  private SvnSslAuthentication toSslCertificateHandle(StoredSslCredentials sshCredential) throws PasswordAccessCancelledException {
    KeyFileAuthentication keyAuthentication = sshCredential.getKeyAuthentication();
    File certificateFile = keyAuthentication.getFile();
    Diagnostics.checkThread();
    // A missing passphrase becomes an empty string.
    String passphrase = StringUtils.nullToEmpty(keyAuthentication.readPassphrase(this.repositoryLocator));
    SvnSslAuthentication handle = new SvnSslAuthentication(certificateFile, passphrase);
    this.sshKeyPrompts.put(handle, sshCredential);
    return handle;
  }

  /**
   * A key file, when present, wins over the password; either way the handle is recorded for
   * storeSshCredentials.
   */
  private SvnSshAuthentication toSshCredentialHandle(@NotNull SshCredentials storedSshCredential) throws PasswordAccessCancelledException {
    String username = storedSshCredential.getUserName();
    KeyFileAuthentication keyAuthentication = storedSshCredential.getKeyAuthentication();

    if (keyAuthentication != null) {
      File keyFile = (File) Assertions.assertNotNull(keyAuthentication.getFile());
      Diagnostics.checkThread();
      String passphrase = StringUtils.nullToEmpty(keyAuthentication.readPassphrase(this.repositoryLocator));
      SvnSshKeyAuthentication key = new SvnSshKeyAuthentication(username, keyFile, passphrase);
      this.sshSessionsByHandle.put(key, storedSshCredential);
      return key;
    }

    SvnSshPasswordAuthentication key = new SvnSshPasswordAuthentication(username, storedSshCredential.getPassword(this.repositoryLocator));
    this.sshSessionsByHandle.put(key, storedSshCredential);
    return key;
  }


}
