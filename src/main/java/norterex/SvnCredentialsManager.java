/*
 * Implements SVNKit's authentication manager on top of the WatchMode provider. The first and next
 * lookups share one method that differs only in whether the cached entry may be used. That method
 * stores the URL's location in a field that acknowledgeAuthentication later reads, so an
 * acknowledgement is filed under the most recent lookup. Proxy and trust managers are built per
 * URL and consult the provider when called.
 */
package norterex;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNErrorMessage;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.auth.ISVNAuthenticationManager;
import org.tmatesoft.svn.core.auth.ISVNAuthenticationProvider;
import org.tmatesoft.svn.core.auth.ISVNProxyManager;
import org.tmatesoft.svn.core.auth.SVNAuthentication;
import org.tmatesoft.svn.core.internal.wc.SVNErrorManager;

/**
 * Answers SVNKit's requests for credentials, proxy settings and server certificates from the
 * provider: the first request of a realm takes the cached entry, later ones may prompt. What the
 * server answered is reported back, so the provider marks its entry valid or keeps the rejected
 * secret for the next prompt.
 */
final class SvnCredentialsManager implements ISVNAuthenticationManager {
  @NotNull
  private final WatchMode provider;
  /**
   * Set by each lookup and read by acknowledgeAuthentication; null until the first lookup.
   */
  private RepoLocation location;

  SvnCredentialsManager(@NotNull WatchMode provider) {
    this.provider = provider;
  }

  public SVNAuthentication getFirstAuthentication(String kind, String realm, SVNURL url) throws SVNException {
    return get(kind, realm, url, true);
  }

  public SVNAuthentication getNextAuthentication(String kind, String realm, SVNURL url) throws SVNException {
    return get(kind, realm, url, false);
  }

  private SVNAuthentication get(String kind, String realm, SVNURL url, boolean tryCached) throws SVNException {
    location = new RepoLocation(url);
    SVNAuthentication result = null;
    // Each of the four credential kinds is answered by its own provider call; any other kind
    // leaves the result null.
    if (PASSWORD.equals(kind)) {
      result = provider.getSshKey(location, realm, tryCached);
    } else if (SSH.equals(kind)) {
      result = provider.getSshCredentials(location, realm, tryCached);
    } else if (SSL.equals(kind)) {
      result = provider.getSslClientCertificate(location, realm, tryCached);
    } else if (USERNAME.equals(kind)) {
      result = provider.getUserName(location, tryCached);
    }
    // Without credentials the provider is told to skip this kind for the location, and
    // authenticationFailed throws an SVNException, so the return below is reached only with a
    // result.
    if (result == null) {
      provider.ignoreAuthentication(location, kind);
      SVNErrorManager.authenticationFailed("Authentication required for ''{0}''", realm);
    }
    return result;
  }

  public void acknowledgeAuthentication(boolean accepted, String kind, String realm, SVNErrorMessage errorMessage, SVNAuthentication authentication) {
    // Only these three authentication classes are reported to the provider; any other one is
    // dropped.
    if (authentication instanceof SvnPasswordAuthentication) {
      SvnPasswordAuthentication password = (SvnPasswordAuthentication) authentication;
      provider.storeSshKey(location, realm, password, accepted ? null : password.getPassword());
    } else if (authentication instanceof SvnSshAuthentication) {
      SvnSshAuthentication ssh = (SvnSshAuthentication) authentication;
      // For SSH the rejected secret is the passphrase when a private key file was used, otherwise
      // the password.
      provider.storeSshCredentials(location, realm, ssh, accepted ? null : ssh.getPrivateKeyFile() != null ? ssh.getPassphrase() : ssh.getPassword());
    } else if (authentication instanceof SvnSslAuthentication) {
      provider.storeSslClientCertificate(location, realm, (SvnSslAuthentication) authentication, accepted ? null : ((SvnSslAuthentication) authentication).getPassword());
    }
  }

  public ISVNProxyManager getProxyManager(SVNURL url) {
    final RepoLocation proxied = new RepoLocation(url);
    final String host = provider.getProxyHost(proxied);
    // A null host yields no proxy manager, which SVNKit takes as a direct connection.
    if (host == null) {
      return null;
    }
    return new ISVNProxyManager() {
      public String getProxyHost() {
        return host;
      }

      // The host is fixed when the manager is made, but port, user name and password are asked of
      // the provider on each call.
      public int getProxyPort() {
        return provider.getProxyPort(proxied);
      }

      public String getProxyUserName() {
        return provider.getProxyUserName(proxied);
      }

      public String getProxyPassword() {
        return provider.getProxyPassword(proxied);
      }

      public void acknowledgeProxyContext(boolean accepted, SVNErrorMessage errorMessage) {
      }
    };
  }

  public TrustManager getTrustManager(SVNURL url) {
    final RepoLocation server = new RepoLocation(url);
    return new X509TrustManager() {
      public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // A declined chain fails the TLS handshake through this CertificateException; the server
        // location's text serves as the realm.
        if (!provider.acceptServerCertificate(server, server.toString(), chain, authType)) {
          throw new CertificateException("The server certificate of " + server + " was not accepted.");
        }
      }

      // Client certificates are not checked, and no accepted issuers are advertised.
      public void checkClientTrusted(X509Certificate[] chain, String authType) {
      }

      public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
      }
    };
  }

  public void setAuthenticationProvider(ISVNAuthenticationProvider provider) {
  }

  public void acknowledgeTrustManager(TrustManager manager) {
  }

  public boolean isAuthenticationForced() {
    return false;
  }

  public int getReadTimeout(org.tmatesoft.svn.core.io.SVNRepository repository) {
    return 0;
  }

  public int getConnectTimeout(org.tmatesoft.svn.core.io.SVNRepository repository) {
    return 0;
  }
}
