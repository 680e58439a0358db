package norterex;

import java.io.File;

import org.tmatesoft.svn.core.auth.SVNSSHAuthentication;

/**
 * SSH credentials handed to SVNKit, either a password or a private key file with its passphrase.
 * The port is left to the URL (-1), and SVNKit may not store the credentials.
 */
public abstract class SvnSshAuthentication extends SVNSSHAuthentication {
  protected SvnSshAuthentication(String userName, String password) {
    super(userName, password, -1, false);
  }

  protected SvnSshAuthentication(String userName, File keyFile, String passphrase) {
    super(userName, keyFile, passphrase, -1, false);
  }
}
