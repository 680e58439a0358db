package norterex;

import org.tmatesoft.svn.core.auth.SVNPasswordAuthentication;

/**
 * User name and password handed to SVNKit. SVNKit may not store them; the credential store keeps
 * them. Each instance is a handle of its own, so it is compared by identity.
 */
public final class SvnPasswordAuthentication extends SVNPasswordAuthentication {
  public SvnPasswordAuthentication(String userName, String password) {
    super(userName, password, false);
  }
}
