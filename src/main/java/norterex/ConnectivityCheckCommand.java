/*
 * Runs as a clone page's connection check: load blocks on the hg process, then either reports the
 * URL as an HG repository to the listener or schedules an error dialog through the shell source,
 * and always returns null so nothing is passed back as a load result.
 */
package norterex;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.jetbrains.annotations.NotNull;

/**
 * Checks that a Mercurial repository URL can be reached: runs `hg identify` on it with the
 * configured hg executable. A failure is shown with hg's error output; a reachable URL is reported
 * to the listener.
 */
final class ConnectivityCheckCommand implements ConnectionCheck {
  @NotNull
  private final ResourceLocation url;
  @NotNull
  private final RepositoryListener2 repositories;
  @NotNull
  private final HgSettings settings;
  @NotNull
  private final ShellSource shellSource;

  ConnectivityCheckCommand(@NotNull ResourceLocation url, @NotNull RepositoryListener2 repositories, @NotNull HgSettings settings,
      @NotNull ShellSource shellSource) {
    this.url = url;
    this.repositories = repositories;
    this.settings = settings;
    this.shellSource = shellSource;
  }

  public LoadResult load(ProgressReporter progress, CancelCheck cancelCheck) throws CancelledException {
    progress.setMessage("Connecting to " + url);
    try {
      ByteArrayOutputStream stdout = new ByteArrayOutputStream();
      ByteArrayOutputStream stderr = new ByteArrayOutputStream();
      // hg gets an empty stdin, and both outputs are buffered in memory so stderr can become the
      // error details.
      int exitCode = settings.getExecutable().execute("identify", settings.getWorkDir(), stdout, stderr,
          new ByteArrayInputStream(new byte[0]), url.toString(), cancelCheck, url.toEncodedString(true));
      // Checked after the process ends, so a cancelled run throws instead of showing an error or
      // reporting the URL.
      CancelledException.check(cancelCheck);
      if (exitCode != 0) {
        showError("Can't connect to the Mercurial repository " + url + ".", stderr.toString().trim());
      } else {
        repositories.onRepository(url, RepositoryType.HG);
      }
    } catch (CancelledException e) {
      throw e;
    } catch (BaseAppException e) {
      showError("Can't connect to the Mercurial repository " + url + ".", e.getMessage());
    } finally {
      // Runs on every exit, including cancel, so the progress message never stays at "Connecting
      // to".
      progress.setMessage(null);
    }
    return null;
  }

  private void showError(final String message, final String details) {
    shellSource.runWithShell(new ShellConsumer() {
      public void accept(@NotNull ProgressMonitor monitor) {
        ErrorReporter.showError(Strings.errorTitle(), message, details, false, monitor);
      }
    });
  }
}
