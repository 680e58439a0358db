/*
 * Pull command for the changes view. It is enabled only for a single repository that has at least
 * one remote. It opens PullDialog2 with that repository's stored options and, on confirmation,
 * submits a PullOperation3 for the chosen remote to the executor. The constructor registers the
 * command with the model.
 */
package norterex;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class PullAction extends ApplicabilityCommand {
    private final PullOptionsProvider optionsFactory;
    private final Services services;
    private final FileCompareTask resources;

    public PullAction(
        @NotNull PullOptionsProvider optionsFactory,
        @NotNull ChangesModel model,
        @NotNull Services services,
        @NotNull RepoContextFactory f,
        @NotNull FileCompareTask resources) {
        super(model, services, f);

        this.optionsFactory = optionsFactory;
        this.services = services;
        this.resources = resources;

        model.add(this);
    }

    @Override
    protected boolean isApplicable(Set items, ViewMode scope, ListType focus) {
        // Zero or several selected repositories disable the command.
        if (items.size() != 1) {
            return false;
        }
        RepositoryRecord is = (RepositoryRecord) items.iterator().next();
        RemoteConfig c = is.getLabels();
        return c.getRemotes().size() >= 1;
    }

    @Override
    protected void applyTo(Set items, ViewMode scope, ListType focus) {
        // applyTo relies on the same single-item rule that isApplicable enforces.
        Assertions.isTrue(items.size() == 1);

        RepositoryRecord repo = (RepositoryRecord) items.iterator().next();
        ProgressMonitor progress = services.getProgressMonitor();
        PullOptions2 options = optionsFactory.getOptions(repo);
        final PullDialog2 dialog = new PullDialog2(options, repo.getLabels(), progress);

        dialog.setHelpId(Messages.getString("hg.pull"));
        // Cancelling the dialog submits nothing.
        if (!dialog.open()) {
            return;
        }
        // Only this key's name is passed on to the operation.
        RepoKey selectedBranch = dialog.getSelectedBranch();

        boolean update = dialog.isUpdateChecked();
        // Merge is forced to false unless update is set, which keeps the update-or-no-merge
        // assertion in PullOperation3's constructor from failing.
        boolean merge = update && dialog.isMergeChecked();

        services.getExecutor().submit(
            new PullOperation3(items, selectedBranch.getName(), update, merge),
            new JobLabel("Pull")
        );
    }
}
