package norterex;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.auth.ISVNAuthenticationManager;
import org.tmatesoft.svn.core.io.ISVNSession;
import org.tmatesoft.svn.core.io.SVNRepository;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;

/**
 * Access to the Subversion repository a Git repository is bridged to: its root location, the
 * path of the bridged branch below the root, and new SVNKit sessions that authenticate through
 * the given manager. Callers close the sessions they open.
 */
public final class SvnSession {
  @NotNull
  private final RepoLocation location;
  @NotNull
  private final String branchPath;
  @NotNull
  private final ISVNAuthenticationManager authenticationManager;

  public SvnSession(@NotNull RepoLocation location, @NotNull String branchPath, @NotNull ISVNAuthenticationManager authenticationManager) {
    this.location = location;
    this.branchPath = branchPath;
    this.authenticationManager = authenticationManager;
  }

  /**
   * The repository root.
   */
  @NotNull
  public RepoLocation getLocation() {
    return location;
  }

  /**
   * The bridged branch's path below the root, without a leading slash.
   */
  @NotNull
  public String getBranchPath() {
    return branchPath;
  }

  /**
   * A session rooted at the repository root.
   */
  @NotNull
  public SVNRepository openRepository() {
    return open(location, false);
  }

  /**
   * A session rooted at path below the repository root. keepAlive keeps the connection open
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
