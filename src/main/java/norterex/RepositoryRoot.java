package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * The root directory of a repository, as the path ROOT inside it.
 */
public class RepositoryRoot extends FileSource {

  public RepositoryRoot(@NotNull RepositoryPath repository) {
    super(repository, FilePath.ROOT);
  }

  public RepositoryRoot(@NotNull File rootDirectory) {
    this(new LocalRepositoryPath(rootDirectory));
  }
}
