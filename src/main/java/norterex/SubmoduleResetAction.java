/*
 * Offers a reset for a selected submodule view. It is enabled only when the view's path in its
 * parent is not the root and its location is a submodule or a submodule root. perform asks for
 * confirmation and, if accepted, queues ConfirmedSubmoduleReset for the view's repository info,
 * which asks again for any submodule whose HEAD would become unreachable.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class SubmoduleResetAction extends RepositoryChecks<OperationRequest> {

    public SubmoduleResetAction(OperationRequest request, RepositoryContext2 context) {
        super(request, context);
        request.addAndRun(this);
    }

    @Override
    protected boolean isApplicable(@NotNull OperationRequest s) {
        if (!super.isApplicable(s))
            return false;

        RepositoryView view = s.getSelection().getView();
        // The submodule's path in its parent must be set; a null view disables the action.
        if (view != null && !view.getRepoInfo(true).getPath().isRoot()) {
            ResultType resultType = view.getRepositoryLocation();
            return resultType == ResultType.SUBMODULE || resultType == ResultType.SUBMODULE_ROOT;
        } else {
            return false;
        }
    }

    @Override
    protected void execute(@NotNull OperationRequest s) {
        RepositoryView view = s.getSelection().getView();
        perform(context, view);
    }

    @Override
    protected boolean canRun(@NotNull OperationRequest s) {
        // Applies the same checks as isApplicable.
        return isApplicable(s);
    }

    public static void perform(RepositoryContext2 context, RepositoryView view) {
        // A declined dialog returns before anything is queued.
        if (!ErrorReporter.confirm(Dialogs.getShell(), UiStrings.resetMessage(view.getName()), UiStrings.resetTitle(), Dialogs.getResetLabel(), false, context.getProgressMonitor()))
            return;

        JobLabel jobLabel = new JobLabel(Dialogs.getShell());
        TaskQueue taskQueue = context.getTaskQueue();
        taskQueue.submit(new ConfirmedSubmoduleReset(view.getRepoInfo(true), context.getProgressMonitor()), jobLabel);
    }

}
