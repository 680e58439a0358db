package norterex;

import java.io.File;

import org.tmatesoft.svn.core.auth.SVNSSLAuthentication;

/**
 * Client certificate file and its passphrase handed to SVNKit. SVNKit may not store them.
 */
public final class SvnSslAuthentication extends SVNSSLAuthentication {
  public SvnSslAuthentication(File certificateFile, String passphrase) {
    super(certificateFile, passphrase, false);
  }
}
