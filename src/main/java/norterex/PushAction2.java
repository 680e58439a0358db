/*
 * Push command for the changes view. It is enabled only for a single repository that has at least
 * one remote. It opens PushDialog2 with the repository's current branch and, on confirmation,
 * submits a PushOperation with the chosen remote, branch scope and force flag. The constructor
 * registers the command with the model.
 */
package norterex;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class PushAction2 extends ApplicabilityCommand {
    private final Services services;
    private final FileCompareTask resources;

    public PushAction2(
        @NotNull ChangesModel model,
        @NotNull Services services,
        @NotNull RepoContextFactory f,
        @NotNull FileCompareTask resources) {

        super(model, services, f);

        this.services = services;
        this.resources = resources;

        model.add(this);
    }

    @Override
    protected boolean isApplicable(Set items, ViewMode scope, ListType focus) {
        // Zero or several selections disable the command, which is why applyTo takes the first
        // item without checking the count.
        if (items.size() != 1) {
            return false;
        }
        RepositoryRecord is = (RepositoryRecord) items.iterator().next();
        RemoteConfig c = is.getLabels();
        return c.getRemotes().size() >= 1;
    }

    @Override
    protected void applyTo(Set items, ViewMode scope, ListType focus) {
        RepositoryRecord repo = (RepositoryRecord) items.iterator().next();
        ProgressMonitor progress = services.getProgressMonitor();
        // May be null, in which case the dialog hides the current-branch radio.
        BranchName currentBranch = repo.getBranch();
        final PushDialog2 dialog = new PushDialog2(repo.getLabels(), currentBranch, progress);

        dialog.setHelpId(Messages.getString("hg.push"));
        // Cancelling the dialog submits nothing.
        if (!dialog.open()) {
            return;
        }

        // Only the remote's name is passed on to the operation.
        RepoKey selectedBranch = dialog.getSelectedBranch();
        boolean force = dialog.isForceChecked();
        // isCurrentBranchOnly is true when the current-branch radio is selected, and it fills
        // PushOperation's pushOnlyCurrentBranch parameter.
        boolean currentBranchOnly = dialog.isCurrentBranchOnly();

        services.getExecutor().submit(
            new PushOperation(items, selectedBranch.getName(), currentBranchOnly, force),
            new JobLabel("Push")
        );
    }
}
