package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Supplies the Mercurial resolve actions with the runner of the merge tools' processes and with
 * the command that resolves a file.
 */
public interface ResolveCommandSource {

  @NotNull
  ProcessRunner getProcessRunner();

  @NotNull
  ResolveFileCommand getResolveFileCommand();
}
