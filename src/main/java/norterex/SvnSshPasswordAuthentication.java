package norterex;

/**
 * SSH password authentication for SVNKit.
 */
public final class SvnSshPasswordAuthentication extends SvnSshAuthentication {
  public SvnSshPasswordAuthentication(String userName, String password) {
    super(userName, password);
  }
}
