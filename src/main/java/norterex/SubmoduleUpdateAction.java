/*
 * Lets the user update either one selected submodule or all submodules of a Git repository.
 * execute picks the texts and the target from the view's location, opens SubmoduleControlPage, and
 * on acceptance queues SubmoduleUpdateJob. A null submodule path makes the job save the registry's
 * repositories instead of cloning one submodule.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class SubmoduleUpdateAction extends RepositoryChecks<OperationRequest> {

    /**
     * Handed unchanged to each SubmoduleUpdateJob; the job's listener also feeds the completion
     * message.
     */
    private final OutputSink settings;
    private final Preferences3 listener;

    public SubmoduleUpdateAction(OperationRequest request, RepositoryContext2 context,
                                 @NotNull OutputSink settings,
                                 @NotNull Preferences3 listener) {
        super(request, context);
        this.settings = settings;
        this.listener = listener;

        request.addAndRun(this);
    }

    @Override
    protected boolean isApplicable(@NotNull OperationRequest s) {
        if (!super.isApplicable(s))
            return false;

        RepositoryView view = s.getSelection().getView();
        // A missing view, a missing repository, a non-Git repository or an unavailable one
        // disables the action.
        if (view == null || view.getRepository() == null || view.getRepository().getKind() != RepositoryType.GIT) {
            return false;
        }
        GitRepository gitRepository = view.getRepository();
        return gitRepository != null && !gitRepository.isUnavailable();
    }

    @Override
    protected void execute(@NotNull OperationRequest s) {
        RepositoryView view = (RepositoryView) Assertions.notNull(s.getSelection().getView());
        ProgressMonitor progress = context.getProgressMonitor();
        String actionName;
        String actionTitle;
        String actionButtonName;
        GitRepository repository;
        FilePath submodulePath;
        // For a submodule view, the repository and path come from its repo info; otherwise the
        // view's own repository is used and the path stays null.
        if (ResultType.isSubmodule(view.getRepositoryLocation())) {
            actionName = UiStrings.submoduleUpdateText(view.getName());
            actionTitle = UiStrings.submoduleUpdateTitle();
            actionButtonName = UiStrings.submoduleUpdateButton();
            RepoInfo repoInfo = view.getRepoInfo(true);
            repository = repoInfo.getRepository();
            submodulePath = repoInfo.getPath();
        } else {
            actionName = UiStrings.updateAllText();
            actionTitle = UiStrings.updateAllTitle();
            actionButtonName = UiStrings.updateAllButton();
            repository = view.getRepository();
            submodulePath = null;
        }

        SubmoduleControlPage page = new SubmoduleControlPage(actionName, actionTitle, actionButtonName, progress);
        // Closing the page without accepting returns before any job is queued.
        if (!page.open())
            return;

        // Passed as the job's reinitialize flag, which turns on the batch branch step and
        // suppresses the completion dialog.
        boolean withRemoteBranches = page.isChanged();

        JobLabel jobLabel = new JobLabel(Dialogs.getOwnerShell());
        context.getTaskQueue().submit(new SubmoduleUpdateJob(repository, submodulePath, withRemoteBranches, settings, listener), jobLabel);
    }

}
