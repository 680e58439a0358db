package norterex;

import java.security.cert.X509Certificate;

import org.tmatesoft.svn.core.io.ISVNTunnelProvider;

/**
 * Supplies what SVN connections need from the user's settings and credential store: proxy
 * settings, SSH, password and client certificate credentials, and server certificate decisions.
 */
public interface WatchMode {
  /**
   * No stored credentials and no dialog: only what the URL itself carries.
   */
  WatchMode DEFAULT = new SvnAuthenticationProvider(new CredentialStore(new SecureStorage()), null, () -> true, null);

  String getProxyHost(RepoLocation location);

  int getProxyPort(RepoLocation location);

  String getProxyUserName(RepoLocation location);

  String getProxyPassword(RepoLocation location);

  void ignoreAuthentication(RepoLocation location, String kind);

  SvnSshAuthentication getSshCredentials(RepoLocation location, String authRealm, boolean tryCached);

  void storeSshCredentials(RepoLocation location, String authRealm, SvnSshAuthentication credentials, String secret);

  SvnPasswordAuthentication getSshKey(RepoLocation location, String authRealm, boolean tryCached);

  void storeSshKey(RepoLocation location, String authRealm, SvnPasswordAuthentication credentials, String passphrase);

  SvnUserNameAuthentication getUserName(RepoLocation location, boolean tryCached);

  void ignoreUsernameOutcome(RepoLocation location, SvnUserNameAuthentication usernameOutcome, String defaultAuthRealm);

  boolean acceptServerCertificate(RepoLocation location, String authRealm, X509Certificate[] chain, String reason);

  SvnSslAuthentication getSslClientCertificate(RepoLocation location, String authRealm, boolean tryCached);

  void storeSslClientCertificate(RepoLocation location, String authRealm, SvnSslAuthentication credentials, String passphrase);

  void moveCredentials(RepoLocation location, String kind, RepoLocation newLocation);

  ISVNTunnelProvider getTunnelProvider();
}
