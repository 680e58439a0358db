package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * A row of the changes tree that stands for one log entry of a repository.
 */
public interface LogEntryNode extends TreeEntry {

  /**
   * The repository the entry belongs to.
   */
  @NotNull
  RepoInfo getNode();

  /**
   * The repository row the entry is shown under.
   */
  RepositoryEntry getOwner();

  @NotNull
  FileStatusNode getLogEntry();
}
