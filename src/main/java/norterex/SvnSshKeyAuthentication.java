package norterex;

import java.io.File;

/**
 * SSH private key authentication for SVNKit.
 */
public final class SvnSshKeyAuthentication extends SvnSshAuthentication {
  public SvnSshKeyAuthentication(String userName, File keyFile, String passphrase) {
    super(userName, keyFile, passphrase);
  }
}
