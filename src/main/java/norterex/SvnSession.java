package norterex;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.auth.ISVNAuthenticationManager;
import org.tmatesoft.svn.core.io.ISVNSession;
import org.tmatesoft.svn.core.io.SVNRepository;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;

/**
 * Access to the Subversion repository a Git repository is bridged to: the bridged location, its
 * path below the repository root, and new SVNKit sessions that authenticate through
 * the given manager. Callers close the sessions they open.
 */
public final class SvnSession {
  @NotNull
  private final RepoLocation location;
  private String branchPath;
  @NotNull
  private final ISVNAuthenticationManager authenticationManager;

  public SvnSession(@NotNull RepoLocation location, @NotNull ISVNAuthenticationManager authenticationManager) {
    this.location = location;
    this.authenticationManager = authenticationManager;
  }

  /**
   * The bridged location, the URL of svn-remote "svn".
   */
  @NotNull
  public RepoLocation getLocation() {
    return location;
  }

  /**
   * The path of the bridged location below the Subversion repository's root, without a leading
   * slash ("" when it is the root); the paths of the branch mapping are relative to it. Asked from
   * the server once.
   */
  @NotNull
  public String getBranchPath() {
    if (branchPath == null) {
      SVNRepository repository = openRepository();
      try {
        branchPath = SvnPathUtil.removeLeadingSlash(repository.getRepositoryPath(""));
      }
      catch (SVNException e) {
        throw sneakyThrow(DcommitException.wrap(e));
      }
      finally {
        repository.closeSession();
      }
    }
    return branchPath;
  }

  /**
   * A session rooted at the bridged location.
   */
  @NotNull
  public SVNRepository openRepository() {
    return open(location, false);
  }

  /**
   * A session rooted at path below the bridged location. keepAlive keeps the connection open
   * between requests.
   */
  @NotNull
  public SVNRepository createRepository(@NotNull FilePath path, boolean keepAlive) {
    try {
      return open(location.resolve(path.getPath(), false), keepAlive);
    }
    catch (SVNException e) {
      throw sneakyThrow(DcommitException.wrap(e));
    }
  }

  @NotNull
  private SVNRepository open(@NotNull RepoLocation root, boolean keepAlive) {
    try {
      SVNRepository repository = SVNRepositoryFactory.create(root.getUrl(), keepAlive ? ISVNSession.KEEP_ALIVE : ISVNSession.DEFAULT);
      repository.setAuthenticationManager(authenticationManager);
      return repository;
    }
    catch (SVNException e) {
      throw sneakyThrow(DcommitException.wrap(e));
    }
  }

  // rethrows the given throwable without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
