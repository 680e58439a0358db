package norterex;

import java.util.List;

import org.eclipse.jgit.revwalk.RevCommit;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The commits walked from a commit until a known commit was met, newest first, and that known
 * commit (null when the walk ended at a root).
 */
public final class CommitWalkResult {
  @NotNull
  private final List<RevCommit> commits;
  @Nullable
  private final RevCommit knownCommit;

  public CommitWalkResult(@NotNull List<RevCommit> commits, @Nullable RevCommit knownCommit) {
    this.commits = commits;
    this.knownCommit = knownCommit;
  }

  @NotNull
  public List<RevCommit> getCommits() {
    return commits;
  }

  @Nullable
  public RevCommit getKnownCommit() {
    return knownCommit;
  }
}
