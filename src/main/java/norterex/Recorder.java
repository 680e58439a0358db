package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Reports what a visitor did to the paths of one repository, wrapping each bare path with that
 * repository.
 */
public final class Recorder {
  @NotNull
  private final RepositoryPath repository;
  @NotNull
  private final CommitSelectionListener listener;

  public Recorder(@NotNull RepositoryPath repository, @NotNull CommitSelectionListener listener) {
    this.repository = repository;
    this.listener = listener;
  }

  public void record(@NotNull FilePath path, @NotNull Phase phase, boolean mark) {
    listener.onCommitSelected(new FileSource(repository, path), phase, mark);
  }
}
