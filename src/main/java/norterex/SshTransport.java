/*
 * Session provider that builds, per user name, an askpass launcher and an SSH session sharing one
 * optional DialogDepthGuard, then wraps both in a HangingSshTransport so the spawned process is
 * watched for hangs. The create factory fixes the working directory from WorkingDirectory.get()
 * and derives the SSH flag; a null user name skips all of this and returns the empty provider's
 * config.
 */
package norterex;

import java.io.File;

import com.miratra.dvcs.transport.ssh.DefaultSshTransport;
import com.miratra.dvcs.transport.ssh.SshClientOptions;
import com.miratra.dvcs.transport.ssh.SshEnvironment;
import com.miratra.dvcs.transport.ssh.SshSettings;
import com.miratra.norterex.transport.askpass.AskPassRegistry;
import com.miratra.norterex.transport.askpass.PromptRegistry;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SshTransport implements SessionProvider {

  private final DefaultSshTransport sshSettings;
  private final PromptRegistry askPass;
  private final CredentialStore environment;
  private final File workingDir;
  private final int timeout;
  /**
   * Set by create, true only when the client options select the built-in client and the timeout is
   * positive.
   */
  private final boolean useSystemSsh;
  private final DetailsSettings processRunner;
  /**
   * When true no DialogDepthGuard is made, so HangWatcher cannot restart its countdown while a
   * dialog shows.
   */
  private final boolean dialogGuardDisabled;
  private final ProgressMonitor dialogParent;

  public static SessionProvider create(@NotNull DefaultSshTransport sshSettings,
                                       @NotNull PromptRegistry askPass,
                                       @NotNull SshClientOptions sshConfig,
                                       @NotNull CredentialStore environment,
                                       @NotNull DetailsSettings processRunner,
                                       int timeout,
                                       boolean dialogGuardDisabled,
                                       @NotNull ProgressMonitor dialogParent)
  {
    // The working directory is read once here; e.g. the built-in client with timeout 0 gives false
    // for the SSH flag.
    return new SshTransport(sshSettings, askPass, environment, WorkingDirectory.get(), timeout, sshConfig.isBuiltInClient() && timeout > 0, processRunner, dialogGuardDisabled, dialogParent);
  }

  private SshTransport(@NotNull DefaultSshTransport sshSettings,
                       @NotNull PromptRegistry askPass,
                       @NotNull CredentialStore environment,
                       @NotNull File workingDir,
                       int timeout,
                       boolean useSystemSsh,
                       @NotNull DetailsSettings processRunner,
                       boolean dialogGuardDisabled,
                       @NotNull ProgressMonitor dialogParent)
  {
    this.sshSettings = sshSettings;
    this.askPass = askPass;
    this.environment = environment;
    this.workingDir = workingDir;
    this.timeout = timeout;
    this.useSystemSsh = useSystemSsh;
    this.processRunner = processRunner;
    this.dialogGuardDisabled = dialogGuardDisabled;
    this.dialogParent = dialogParent;
  }

  @Override
  public CredentialSession getSession(@Nullable String requiredUsername)
    throws SessionException, AppException
  {
    // A null username goes straight to the empty provider, so no hang watching applies.
    if (requiredUsername == null) {
      return EmptyConfigProvider.INSTANCE.getConfig(requiredUsername);
    }

    // One guard per session, handed to both the askpass launcher and the SSH session so dialogs
    // from either are counted.
    DialogDepthGuard dialogDepthGuard = dialogGuardDisabled ?
                                                            null :
                                                            new DialogDepthGuard(dialogParent);

    SshScriptLauncher askPassLauncher = AskPassRegistry.create(
      requiredUsername,
      this.askPass,
      this.workingDir,
      this.timeout,
      this.processRunner,
      this.environment,
      dialogDepthGuard);

    // The session gets the name GIT_SSH plus the same environment, guard, timeout, working
    // directory and runner as the launcher, along with the SSH settings and flag.
    CredentialSession session =
      SshEnvironment.createSession("GIT_SSH", this.environment, dialogDepthGuard, this.timeout, this.sshSettings, this.workingDir, this.processRunner, this.useSystemSsh);

    // The SSH session is the primary and the askpass launcher the fallback, so the launcher
    // authenticates first.
    return new HangingSshTransport(session, askPassLauncher, this.processRunner, dialogDepthGuard, this.dialogParent);
  }
}
