package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * One repository of a push: the remote it goes to, what is pushed there, and whether the pushed
 * branch is new on the remote.
 */
public final class PushItem {
  @NotNull
  private final GitRepository repository;
  @NotNull
  private final RemoteUrlEntry remote;
  @NotNull
  private final RevisionValue revisions;
  private final boolean publish;

  public PushItem(@NotNull GitRepository repository, @NotNull RemoteUrlEntry remote, @NotNull RevisionValue revisions, boolean publish) {
    this.repository = repository;
    this.remote = remote;
    this.revisions = revisions;
    this.publish = publish;
  }

  @NotNull
  public GitRepository getRepository() {
    return repository;
  }

  @NotNull
  public RemoteUrlEntry getRemote() {
    return remote;
  }

  @NotNull
  public RevisionValue getRevisions() {
    return revisions;
  }

  public boolean isPublish() {
    return publish;
  }
}
