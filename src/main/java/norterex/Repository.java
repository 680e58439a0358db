package norterex;

import java.nio.file.Path;

import org.jetbrains.annotations.NotNull;

/**
 * A repository as an event source: a RepositoryEventListener hears about it through
 * onRepositoryEvent, and the file items of a changes group show it as their node.
 */
public interface Repository extends RepositoryEvent {

  /**
   * Where the repository lies on disk.
   */
  @NotNull
  Path getPath();
}
