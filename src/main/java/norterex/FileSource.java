/*
 * An immutable pairing of a repository with a path inside it: the constructor rejects null for
 * either part, getDirectory resolves the path through the repository, and equals, hashCode and
 * toString all combine both parts.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * A path inside one repository.
 */
public class FileSource {

  @NotNull
  private final RepositoryPath repository;
  @NotNull
  private final FilePath path;

  public FileSource(@NotNull RepositoryPath repository, @NotNull FilePath path) {
    // Null fails here with the argument's position in the message, before any field is set.
    if (repository == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    if (path == null) throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    this.repository = repository;
    this.path = path;
  }

  @NotNull
  public RepositoryPath getRepository() {
    return this.repository;
  }

  @NotNull
  public FilePath getPath() {
    return this.path;
  }

  /**
   * The file or directory this path stands for on disk.
   */
  @NotNull
  public java.io.File getDirectory() {
    return this.repository.resolveFile(this.path);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof FileSource && this.repository.equals(((FileSource) o).repository) && this.path.equals(((FileSource) o).path);
  }

  @Override
  public int hashCode() {
    // Equal repository and path give equal hashes, as equals requires.
    return 31 * this.repository.hashCode() + this.path.hashCode();
  }

  @Override
  public String toString() {
    return this.repository + ":" + this.path;
  }
}
