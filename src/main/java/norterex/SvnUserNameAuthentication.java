package norterex;

import org.tmatesoft.svn.core.auth.SVNUserNameAuthentication;

/**
 * The user name handed to SVNKit for connections that need only a name. NorteRex keeps its own
 * credential store, so SVNKit may not store it.
 */
public final class SvnUserNameAuthentication extends SVNUserNameAuthentication {
  public SvnUserNameAuthentication(String userName) {
    super(userName, false);
  }
}
