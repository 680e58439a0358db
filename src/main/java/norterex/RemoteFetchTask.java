/*
 * Runs in the background to collect candidate remotes for a set of requested branches and hands
 * the result to a UI callback. execute calls fetchAndPlan and, if a consumer comes back, runs it
 * through the ShellSource; failures are logged, and non-cancellation errors are also shown through
 * a ResultCallback. fetchAndPlan opens the repository and walks it for remote events. It turns
 * those events into one CandidateRemote per path with its candidate heads, and releases the
 * repository in a finally block.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

final class RemoteFetchTask implements Task {
    private final WorkspaceFactory context;
    private final RepositoryPath repoLocator;
    private final FetchRequest request;
    final ResultHolder results;
    private final FilePath currentBranch;
    private final ShellSource callback;
    final FetchOptions options;

    public RemoteFetchTask(@NotNull FetchRequest request, RepositoryPath repoLocator, WorkspaceFactory context, FetchOptions options, ResultHolder results, FilePath currentBranch, @NotNull ShellSource callback) {
        this.request = request;
        this.context = context;
        this.options = options;
        this.repoLocator = repoLocator;
        this.results = results;
        this.currentBranch = currentBranch;
        this.callback = callback;
    }

    @Override
    public void execute(@NotNull final CancelCheck cancelCheck) {
        try {
            ShellConsumer consumer = fetchAndPlan(cancelCheck);
            if (consumer != null) {
                callback.runWithShell(consumer);
            }
        } catch (AppException e) {
            Logs.LOG.debug("Operation cancelled.");
            Logs.LOG.warn(e.getMessage(), e);
        } catch (BaseAppException e) {
            Logs.LOG.error(e.getMessage(), e);
            callback.runWithShell(new ResultCallback(this, e));
        }
    }

    private ShellConsumer fetchAndPlan(@NotNull CancelCheck cancelCheck) throws FetchException {
        // Cancellation is checked before the repository is opened, so a cancelled task opens
        // nothing.
        FetchException.validate(cancelCheck);
        LocalRepository repository = context.open(repoLocator.getDirectory());
        try {
            ResultHolder found = new ResultHolder();

            MultiMap collector = MultiMap.create();
            EventHandler handler = new EventHandler(this, collector, cancelCheck);
            RemoteWalker walker = new RemoteWalker(repository, WalkOptions.DEFAULT);

            List list = request.getBranches();
            Label2 head = request.getHead();
            try {
                // Walker failures are wrapped in FetchException and still pass through the finally
                // block that releases the repository.
                walker.walk(list, request.getScope(), handler);
            } catch (AppException e) {
                throw new FetchException(e);
            }
            Map map = new HashMap();
            int size = list.size();
            for (FilePath path : (List<FilePath>) Sorting.sorted(collector.keySet())) {
                Set set = collector.get(path);
                // with several branches, only paths reported for all of them are kept
                if (size > 1 && set.size() < size) {
                    continue;
                }
                for (RemoteEvent event : (Set<RemoteEvent>) set) {
                    Label2 eventHead = event.getHead();
                    // When branches were requested, only events whose head equals the request's
                    // head become candidates, so an event with a null head is skipped; with an
                    // empty branch list, every event is kept.
                    if (list.size() > 0 && (eventHead == null || !eventHead.equals(head))) {
                        continue;
                    }
                    FilePath eventPath = event.getPath();
                    CandidateRemote candidate = new CandidateRemote(eventPath, event.getLabel());
                    candidate.setHead(head);
                    candidate.setUrl(event.getRemote());
                    candidate.setName(event.getOwner());
                    candidate.setDetails(event.getDetails());
                    // A later event for the same path replaces the earlier candidate, and the
                    // candidate matching currentBranch is also recorded in found.
                    map.put(eventPath, candidate);
                    if (candidate.getPath().equals(currentBranch)) {
                        found.set(candidate);
                    }
                }
                // Every event with a head adds a CandidateHead to its path's candidate, and the
                // assertion requires that candidate to exist from the loop above.
                for (RemoteEvent event : (Set<RemoteEvent>) set) {
                    Label2 eventHead = event.getHead();
                    if (eventHead == null) {
                        continue;
                    }
                    ((CandidateRemote) Assertions.check(map.get(event.getPath()))).addCandidate(new CandidateHead(eventHead, event.getOwner()));
                }
            }
            ArrayList candidates = new ArrayList(map.values());
            // Candidates are ordered by NameExtractor before being handed to CachedCallback
            // together with the found entry.
            Collections.sort(candidates, new NameExtractor(this));
            return new CachedCallback(this, cancelCheck, candidates, found);
        } finally {
            repository.release();
        }
    }
}
