/*
 * Runs the probe in load on the calling thread: it starts git, drains its merged output to the
 * end, waits for the exit code, and only then checks for cancellation. Failures never escape as
 * exceptions except for cancellation; they become an error dialog shown through the shell source.
 * Both returns of load give null, so the outcome reaches callers only through the repository
 * listener or the dialog.
 */
package norterex;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.jetbrains.annotations.NotNull;

/**
 * Checks that a Git repository URL can be reached: runs `git ls-remote` with the configured git
 * executable. A failure is shown with git's output; a reachable URL is reported to the listener.
 */
final class GitConnectionCheck implements ConnectionCheck {
  @NotNull
  private final ResourceLocation url;
  @NotNull
  private final RepositoryListener2 repositories;
  @NotNull
  private final GitSettings settings;
  @NotNull
  private final ShellSource shellSource;

  GitConnectionCheck(@NotNull ResourceLocation url, @NotNull RepositoryListener2 repositories, @NotNull GitSettings settings,
      @NotNull ShellSource shellSource) {
    this.url = url;
    this.repositories = repositories;
    this.settings = settings;
    this.shellSource = shellSource;
  }

  public LoadResult load(ProgressReporter progress, CancelCheck cancelCheck) throws CancelledException {
    File git = settings.getExecutable();
    // Without an executable no process is started; the error dialog has no details.
    if (git == null) {
      showError("No Git executable is configured.", null);
      return null;
    }

    progress.setMessage("Connecting to " + url);
    try {
      ProcessBuilder builder = new ProcessBuilder(git.getAbsolutePath(), "ls-remote", "--heads", url.toEncodedString(true));
      // With stderr merged into stdout there is one stream to drain, and git's error messages
      // become the details of the failure dialog.
      builder.redirectErrorStream(true);
      // No terminal to ask for credentials on.
      builder.environment().put("GIT_TERMINAL_PROMPT", "0");
      Process process = builder.start();
      // Closing stdin means any read of input by git sees end of input at once.
      process.getOutputStream().close();
      // The output is read to the end before waitFor, so git cannot stall on a full output pipe
      // while this thread waits for it to exit.
      String output = readAll(process.getInputStream());
      int exitCode = process.waitFor();
      // Cancellation is only checked after git has exited, so a cancel request does not stop a
      // running ls-remote.
      CancelledException.check(cancelCheck);
      if (exitCode != 0) {
        showError("Can't connect to the Git repository " + url + ".", output);
      } else {
        repositories.onRepository(url, RepositoryType.GIT);
      }
    } catch (IOException e) {
      showError("Can't run the Git executable " + git + ".", e.getMessage());
    } catch (InterruptedException e) {
      throw new CancelledException();
    } finally {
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

  /**
   * Reads until read returns -1, decodes the bytes with the platform default charset and trims
   * them; no output gives an empty string. The stream is not closed here.
   */
  static String readAll(InputStream in) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buffer = new byte[4096];
    for (int count; (count = in.read(buffer)) >= 0; ) {
      out.write(buffer, 0, count);
    }
    return out.toString().trim();
  }
}
