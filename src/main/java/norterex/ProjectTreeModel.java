package norterex;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.revwalk.RevWalk;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The push and merge state of the repositories of a project view: for each repository the commits
 * that are on no remote-tracking branch (pushable) and those its tracking branch has beyond the
 * current branch (mergeable). refresh recomputes them; listeners are told on the SWT thread when
 * something changed.
 */
final class ProjectTreeModel implements CommitStates, RepoEvents {
  private static final Logger3 LOG = LoggerFactory.getLogger("norterex.project.states");

  @NotNull
  private final ProjectView view;
  @NotNull
  private final ChangeCounter changeCounter;
  @NotNull
  private final SettingsProvider settingsProvider;
  @NotNull
  private final RepositoryFilter repositories;
  private final List listeners = new ArrayList();
  private final Map states = new HashMap();
  private final Map logs = new HashMap();
  private long version;
  private boolean disposed;

  ProjectTreeModel(@NotNull ProjectView view, @NotNull ChangeCounter changeCounter, @NotNull SettingsProvider settingsProvider,
                   @NotNull RepositoryFilter repositories) {
    this.view = view;
    this.changeCounter = changeCounter;
    this.settingsProvider = settingsProvider;
    this.repositories = repositories;
  }

  public synchronized void addListener(@NotNull Listener2 listener) {
    if (listener == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    listeners.add(listener);
  }

  /**
   * Grows with every change of a state.
   */
  public synchronized long getVersion() {
    return version;
  }

  /**
   * The pushable commits of the repository; null while they are not known.
   */
  @Nullable
  public synchronized CommitLog getLog(@NotNull GitRepository repository) {
    return (CommitLog) logs.get(repository);
  }

  @Nullable
  public synchronized CommitState getState(@NotNull GitRepository repository) {
    return (CommitState) states.get(repository);
  }

  /**
   * Whether one of the repositories (GitRepository) has commits to push.
   */
  public synchronized boolean hasPushable(@NotNull Collection roots) {
    for (Iterator i = roots.iterator(); i.hasNext();) {
      CommitState state = (CommitState) states.get(i.next());
      if (state != null && !state.getPushable().isEmpty()) {
        return true;
      }
    }
    return false;
  }

  /**
   * Recomputes the states of the repositories (GitRepository) on the calling thread. A repository
   * that cannot be read keeps no state.
   */
  public void refresh(@NotNull Collection roots) {
    boolean changed = false;
    for (Iterator i = roots.iterator(); i.hasNext();) {
      GitRepository repository = (GitRepository) i.next();
      CommitLog log = null;
      CommitState state = null;
      try {
        RepoConnection connection = repositories.open(repository);
        try {
          log = computePushable(connection);
          state = log != null ? computeState(connection.getRepository(), log) : null;
        } finally {
          connection.close();
        }
      } catch (BaseAppException e) {
        LOG.warn("Cannot compute the state of " + repository + ": " + e.getMessage());
      } catch (IOException e) {
        LOG.warn("Cannot compute the state of " + repository + ": " + e.getMessage());
      }
      synchronized (this) {
        if (disposed) {
          return;
        }
        if (!sameState((CommitState) states.get(repository), state) || !states.containsKey(repository)) {
          states.put(repository, state);
          logs.put(repository, log);
          version++;
          changed = true;
        }
      }
    }
    if (changed) {
      SwtThread.runAsync(new Runnable() {
        public void run() {
          fireChanged();
        }
      });
    }
  }

  public synchronized void dispose() {
    disposed = true;
    listeners.clear();
    states.clear();
    logs.clear();
  }

  private void fireChanged() {
    List copy;
    synchronized (this) {
      if (disposed) {
        return;
      }
      copy = new ArrayList(listeners);
    }
    for (Iterator i = copy.iterator(); i.hasNext();) {
      ((Listener2) i.next()).onChanged();
    }
  }

  /**
   * The commits of the current branch that are on no remote-tracking branch; null without a
   * current branch.
   */
  @Nullable
  private static CommitLog computePushable(@NotNull RepoConnection connection) throws BaseAppException {
    // A working tree that is gone (no admin area) has no current branch either.
    if (!connection.getRepository().isValid()) {
      return null;
    }
    HeadState tracking = connection.getRepository().getTracking();
    if (tracking == null) {
      return null;
    }
    return CommitLog.walk(tracking.getRef(), connection, false, true);
  }

  /**
   * Null when the current branch has no tracking branch that resolves.
   */
  @Nullable
  private static CommitState computeState(@NotNull LocalRepository local, @NotNull CommitLog pushable) throws IOException {
    HeadState tracking = local.getTracking();
    if (tracking == null) {
      return null;
    }
    Label2 head = tracking.getCommit();
    // The incoming commits are those of the tracking ref (branch.NAME.remote and .merge).
    Referable fork = RepositoryConfig.of(local).getTrackingEntry(tracking.getRef());
    Label2 upstream = local.resolveCommit(fork != null ? fork.getReference() : tracking.getUpstream());
    if (upstream == null) {
      return null;
    }
    List mergeable = new ArrayList();
    boolean ahead;
    Repository repository = local.getRepository();
    RevWalk walk = new RevWalk(repository);
    try {
      walk.markStart(walk.parseCommit(CommitIds.toObjectId(upstream)));
      walk.markUninteresting(walk.parseCommit(CommitIds.toObjectId(head)));
      for (RevCommit commit : walk) {
        mergeable.add(local.toCommitInfo(commit));
      }
      walk.reset();
      walk.markStart(walk.parseCommit(CommitIds.toObjectId(head)));
      walk.markUninteresting(walk.parseCommit(CommitIds.toObjectId(upstream)));
      ahead = walk.next() != null;
    } finally {
      walk.release();
    }
    return new CommitState(new ArrayList(pushable.getCommits()), mergeable, ahead);
  }

  private static boolean sameState(@Nullable CommitState a, @Nullable CommitState b) {
    if (a == null || b == null) {
      return a == b;
    }
    return a.isCurrentAhead() == b.isCurrentAhead() && a.getPushable().size() == b.getPushable().size()
        && a.getMergeable().size() == b.getMergeable().size()
        && idsOf(a.getPushable()).equals(idsOf(b.getPushable())) && idsOf(a.getMergeable()).equals(idsOf(b.getMergeable()));
  }

  private static List idsOf(@NotNull List commits) {
    List ids = new ArrayList(commits.size());
    for (Iterator i = commits.iterator(); i.hasNext();) {
      ids.add(((CommitInfo2) i.next()).getCommitId());
    }
    return ids;
  }
}
