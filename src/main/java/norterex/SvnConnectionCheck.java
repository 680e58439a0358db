/*
 * Opens an SVNKit session on the URL, tests the connection and closes the session, then tells the
 * listener that the URL is an SVN repository. SvnRuntime is initialized first on every load.
 */
package norterex;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.io.SVNRepository;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;

/**
 * Checks that a Subversion repository URL can be reached, through SVNKit. A failure is shown with
 * SVNKit's message; a reachable URL is reported to the listener.
 */
final class SvnConnectionCheck implements ConnectionCheck {
  @NotNull
  private final ResourceLocation url;
  @NotNull
  private final RepositoryListener2 repositories;
  @NotNull
  private final ShellSource shellSource;

  SvnConnectionCheck(@NotNull ResourceLocation url, @NotNull RepositoryListener2 repositories, @NotNull GitSettings settings,
      @NotNull ShellSource shellSource) {
    this.url = url;
    this.repositories = repositories;
    this.shellSource = shellSource;
  }

  public LoadResult load(ProgressReporter progress, CancelCheck cancelCheck) throws CancelledException {
    SvnRuntime.initialize();
    progress.setMessage("Connecting to " + url);
    try {
      SVNRepository repository = SVNRepositoryFactory.create(SVNURL.parseURIEncoded(url.toEncodedString(true)));
      try {
        repository.testConnection();
      } finally {
        // Closing in finally ends the session whether or not the test threw.
        repository.closeSession();
      }
      // A cancellation after a successful test throws here, so the listener is not told.
      CancelledException.check(cancelCheck);
      repositories.onRepository(url, RepositoryType.SVN);
    } catch (final SVNException e) {
      // The error dialog needs a shell, so it runs through the shell source with a progress
      // monitor.
      shellSource.runWithShell(new ShellConsumer() {
        public void accept(@NotNull ProgressMonitor monitor) {
          ErrorReporter.showError(Strings.errorTitle(), "Can't connect to the SVN repository " + url + ".",
              e.getErrorMessage().getFullMessage(), false, monitor);
        }
      });
    } finally {
      // Clears the progress message on success, failure and cancellation alike.
      progress.setMessage(null);
    }
    // The outcome reaches the caller only through the listener or the error dialog.
    return null;
  }
}
