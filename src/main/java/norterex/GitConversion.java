package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.io.SVNRepository;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;

/**
 * An SVN external turned into a submodule target: the SVN directory it points to, taken as is at
 * its latest revision. No Git repository is known for it, so the Git URL is null.
 */
public final class GitConversion {
  @NotNull
  private final RemoteLocator path;
  @NotNull
  private final SvnLocation revision;

  private GitConversion(@NotNull RemoteLocator path, @NotNull SvnLocation revision) {
    this.path = path;
    this.revision = revision;
  }

  /**
   * Fails with ConversionException when the target is a file (a file external) and with
   * DcommitException when it can't be reached or does not exist.
   */
  @NotNull
  public static GitConversion of(@NotNull RemoteLocator target, @NotNull LocalRepository repository) throws DcommitException {
    SvnRuntime.initialize();
    try {
      SVNRepository svn = SVNRepositoryFactory.create(SVNURL.parseURIEncoded(target.getUrl().toEncodedString(true)));
      try {
        SVNNodeKind kind = svn.checkPath("", -1);
        if (kind == SVNNodeKind.FILE) {
          throw new ConversionException("'" + target.getUrl() + "' is a file.");
        }
        if (kind != SVNNodeKind.DIR) {
          throw new DcommitException("'" + target.getUrl() + "' does not exist.");
        }
      } finally {
        svn.closeSession();
      }
    } catch (SVNException e) {
      throw DcommitException.wrap(e);
    }
    return new GitConversion(target, SvnLocation.EMPTY);
  }

  @Nullable
  public RemoteLocator getGitUrl() {
    return null;
  }

  @Nullable
  public SvnLocation getGitRevision() {
    return null;
  }

  @NotNull
  public RemoteLocator getPath() {
    return path;
  }

  @NotNull
  public SvnLocation getRevision() {
    return revision;
  }
}
