package norterex;

import java.util.ArrayList;

import org.eclipse.jgit.api.CreateBranchCommand;
import org.eclipse.jgit.api.Git;
import org.eclipse.jgit.api.MergeCommand;
import org.eclipse.jgit.api.ResetCommand;
import org.eclipse.jgit.api.errors.GitAPIException;
import org.eclipse.jgit.lib.BranchConfig;
import org.eclipse.jgit.lib.Ref;
import org.eclipse.jgit.lib.Repository;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Switches the working tree to a ref. For a remote ref, fetched first when allowed, a given local
 * branch is created from it (tracking it) and checked out; without one, the remote ref is checked out detached. For a local
 * branch, local changes can be thrown away first and the tracked branch can be fast-forward merged
 * afterwards.
 */
final class SwitchBranchTask extends RepositoryTask {

  @NotNull
  private final GitRef ref;
  @Nullable
  private final GitRef localRef;
  private final boolean fastForward;
  private final boolean discard;
  private final boolean force;
  private final boolean allowFetch;

  public SwitchBranchTask(@NotNull RepositoryPath repository, @NotNull GitRef ref, @Nullable GitRef localRef, boolean fastForward, boolean discard, boolean force, boolean allowFetch, @Nullable RefState state) {
    super(repository);
    this.ref = ref;
    this.localRef = localRef;
    this.fastForward = fastForward;
    this.discard = discard;
    this.force = force;
    this.allowFetch = allowFetch;
  }

  @Override
  protected ShellConsumer runOne(@NotNull FileSource source, @NotNull RepoConnection connection,
      @NotNull OperationOptions options, @NotNull CommitSelectionListener listener,
      @NotNull ProgressReporter progress, @NotNull CancelCheck cancelCheck) throws BaseAppException {
    LOG.debug("Switch " + source + " to " + ref + " (localRef=" + localRef + ";fastForward=" + fastForward + ";discard=" + discard + ";force=" + force + ")");
    Repository repository = connection.getRepository().getRepository();
    Git git = new Git(repository);
    // The remote branch is first brought up to date from its remote.
    for (RemoteEntry remote : allowFetch ? RepositoryConfig.of(connection.getRepository()).getRemotes() : new ArrayList<RemoteEntry>()) {
      if (remote.getName().equals(ref.getRemote().getShortName())) {
        connection.getFetcher().fetch(remote, null, false, options.getContext(), progress);
      }
    }
    try {
      if (discard) {
        git.reset().setMode(ResetCommand.ResetType.HARD).call();
      }
      if (localRef != null) {
        git.branchCreate()
            .setName(localRef.getShortName())
            .setStartPoint(ref.getFullName())
            .setForce(force)
            .setUpstreamMode(CreateBranchCommand.SetupUpstreamMode.TRACK)
            .call();
        git.checkout().setName(localRef.getFullName()).call();
      } else {
        git.checkout().setName(ref.getFullName()).call();
      }
      if (fastForward && ref.isBranch()) {
        String tracked = new BranchConfig(repository.getConfig(), ref.getShortName()).getTrackingBranch();
        Ref trackedRef = tracked != null ? repository.getRef(tracked) : null;
        if (trackedRef != null) {
          git.merge().include(trackedRef).setFastForward(MergeCommand.FastForwardMode.FF_ONLY).call();
        }
      }
    } catch (GitAPIException e) {
      throw new GitException(e.getMessage());
    } catch (java.io.IOException e) {
      throw new BaseAppException(e);
    }
    listener.onCommitSelected(source, Phase.FULL, false);
    return null;
  }
}
