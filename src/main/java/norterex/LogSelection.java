package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The commit selection of a log view, together with the repository the log shows. Actions that
 * act on the selection register here.
 */
public interface LogSelection {

  @NotNull
  RepositoryPath getLocation();

  @Nullable
  CommitNode getSelectedNode(boolean strict);

  @Nullable
  CommitInfo getSelectedCommit();

  void registerAction(@NotNull BaseAction action);
}
