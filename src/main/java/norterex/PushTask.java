/*
 * Offers a push action for the selected repositories and, when run, plans the push and queues it
 * as a background job. perform checks that every repository has a head, finds the origin remotes
 * and builds a PushPlanner from the PushContext's remote repository and force-push settings. It
 * stops if the plan is invalid; otherwise it enqueues the built PushRequest with progress that
 * follows the compressing and writing phases.
 */
package norterex;

import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class PushTask extends RepositoryAction {
    private final DetailsSettings progress;
    private final PushContext pushContext;

    public static ProgressFactory createPushProgress(String s) {
        return new PushProgress(s, "Compressing objects: ", "Writing objects: ");
    }

    public PushTask(@NotNull OperationRequest request, @NotNull PushContext pushContext, @NotNull RepositoryContext2 repositoryContext, @NotNull DetailsSettings progress) {
        super(request, repositoryContext, pushContext.getConfig());
        this.pushContext = pushContext;
        this.progress = progress;
        // All fields are assigned before this call, which hands this object to the request.
        request.addAndRun(this);
    }

    @Override
    protected boolean isApplicable(Set set, Selection selection) {
        PushCandidates candidates = new PushCandidates(set);
        // The action is applicable when PushCandidates reports anything to push or to publish.
        return candidates.canPush() || candidates.canPublish();
    }

    @Override
    protected void perform(Set set, Selection selection) {
        ProgressMonitor monitor = this.context.getProgressMonitor();
        if (!checkAllHaveHead(set, PushStrings.pushTitle(), monitor)) {
            return;
        }
        Map map = PullOperation.findOriginMap(set, monitor, PushStrings.pushTitle());
        if (map == null) {
            return;
        }
        GitRef headInfo;
        RemoteRepository remoteRepo;
        PushSubmodules submodules;
        // Only in the PushSubmodules case are a head, a repository-specific remote and submodule
        // handling passed on; otherwise the head and submodules are null and the remote is created
        // from null.
        if (PushSubmodules.applies(set)) {
            GitRepository repository = (GitRepository) set.iterator().next();
            headInfo = repository.getHead();
            remoteRepo = this.pushContext.createRemoteRepo(repository);
            submodules = PushSubmodules.forRemote(repository, this.pushContext.getConfig(), this.progress);
        } else {
            headInfo = null;
            remoteRepo = this.pushContext.createRemoteRepo(null);
            submodules = null;
        }
        PushPlanner planner = new PushPlanner(map, headInfo, remoteRepo, this.pushContext.getForcePushSettings(), submodules, monitor);
        if (!planner.isValid()) {
            return;
        }
        PushRequest pushRequest = planner.build();
        this.context.getTaskQueue().enqueue(new PushRunnable(pushRequest), createPushProgress("Push"));
    }

    protected boolean hasPushableRemote(@NotNull OperationRequest request) {
        RepositoryView view = request.getSelection().getView();
        // True only when a view exists and its relative location is the root path.
        return view != null && view.getRelativeLocation(false).getPath().isRoot();
    }

    @Override
    protected boolean isApplicableTo(Object obj) {
        return hasPushableRemote((OperationRequest) obj);
    }
}
