package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Finds the remote each repository exchanges commits with.
 */
public final class PullOperation {

    private PullOperation() {
    }

    /**
     * Maps each repository to a RemoteUrlEntry of its remote: the remote the current branch
     * tracks, else "origin", else the only remote. Shows an error titled with the given title and
     * returns null when a repository has no remote or no remote can be chosen.
     */
    @Nullable
    public static Map findOriginMap(@NotNull Set repositories, @NotNull ProgressMonitor monitor, @NotNull String title) {
        final Map result = new HashMap();
        for (Iterator it = repositories.iterator(); it.hasNext();) {
            final GitRepository repository = (GitRepository) it.next();
            final RepositoryConfig config = repository.getRemotes();
            final RemoteEntry remote = findRemote(repository, config);
            if (remote == null) {
                ErrorReporter.showError(title, "The repository " + repository + " has no remote to use.",
                        "Please configure a remote (e.g. 'origin') or let the current branch track a remote branch.",
                        false, monitor);
                return null;
            }
            result.put(repository, new RemoteUrlEntry(remote, getTrackingBranches(config, repository.getHead(), remote)));
        }
        return result;
    }

    /**
     * Maps each repository to a RemoteUrlEntry per remote it has, as the pull dialog offers them.
     */
    @NotNull
    public static Map findRemotes(@NotNull Set repositories) {
        final Map result = new HashMap();
        for (Iterator it = repositories.iterator(); it.hasNext();) {
            final GitRepository repository = (GitRepository) it.next();
            final RepositoryConfig config = repository.getRemotes();
            final List entries = new ArrayList();
            for (RemoteEntry remote : config.getRemotes()) {
                entries.add(new RemoteUrlEntry(remote, getTrackingBranches(config, repository.getHead(), remote)));
            }
            result.put(repository, entries);
        }
        return result;
    }

    @Nullable
    private static RemoteEntry findRemote(@NotNull GitRepository repository, @NotNull RepositoryConfig config) {
        final List<RemoteEntry> remotes = config.getRemotes();
        final Referable tracked = config.getTrackingEntry(repository.getHead());
        final RemoteName trackedRemote = tracked != null ? tracked.getReference().getRemote() : null;

        RemoteEntry origin = null;
        for (RemoteEntry remote : remotes) {
            if (trackedRemote != null && RemoteName.sameName(remote, trackedRemote)) {
                return remote;
            }
            if (remote.isOrigin()) {
                origin = remote;
            }
        }
        if (origin != null) {
            return origin;
        }
        return remotes.size() == 1 ? remotes.get(0) : null;
    }

    /**
     * The current branch when it tracks a branch of the remote; the tracking of other branches is
     * not looked at.
     */
    @NotNull
    private static Collection getTrackingBranches(@NotNull RepositoryConfig config, @NotNull GitRef head, @NotNull RemoteEntry remote) {
        final List branches = new ArrayList();
        final Referable tracked = config.getTrackingEntry(head);
        if (tracked != null && RemoteName.sameName(remote, tracked.getReference().getRemote())) {
            branches.add(head);
        }
        return branches;
    }
}
