/*
 * Runs a submodule update as a repository task. It optionally runs a BatchBranchAction pass first,
 * then either clones the one submodule through the registry or saves the registry's repositories,
 * and then notifies the listener for the selected file. With reinitialize off it returns
 * SubmoduleUpdateCallback to show a completion dialog; with it on it returns null.
 */
package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class SubmoduleUpdateJob extends RepositoryTask {

    private final boolean reinitialize;
    /**
     * Null means the update covers the whole repository through saveRepositories rather than a
     * single clone.
     */
    private final FilePath submodule;
    private final OutputSink settings;
    /**
     * Package-visible so that SubmoduleUpdateCallback can build its message from it.
     */
    final Preferences3 listener;

    public SubmoduleUpdateJob(RepositoryPath repository,
                              @Nullable FilePath submodule,
                              boolean reinitialize,
                              @NotNull OutputSink settings,
                              @NotNull Preferences3 listener) {
        super(repository);
        this.submodule = submodule;
        this.reinitialize = reinitialize;
        this.settings = settings;
        this.listener = listener;
    }

    @Override
    protected ShellConsumer runOne(@NotNull FileSource selectedFile, @NotNull RepoConnection repoConnection,
                                   @NotNull OperationOptions output, @NotNull CommitSelectionListener gwtListener,
                                   @NotNull ProgressReporter progress, @NotNull CancelCheck cancel) throws BaseAppException {

        if (reinitialize) {
            BatchBranchAction.run(
                    selectedFile.getRepository(),
                    RepoCache.of(repoConnection),
                    null,
                    true,
                    true,
                    output,
                    gwtListener,
                    settings,
                    progress,
                    cancel
            );
        }

        // After the batch step, which fast-forwards the submodules' branches, so the registry
        // finds them at the recorded commits and keeps their branches.
        RepositoryRegistry2 registry = repoConnection.getRegistry();
        if (submodule != null) {
            registry.cloneRepository(submodule, output.getContext(), progress);
        } else {
            registry.saveRepositories(output.getContext());
        }

        gwtListener.onCommitSelected(selectedFile, Phase.SELECTED, true);
        return reinitialize ? null : new SubmoduleUpdateCallback(this);
    }

}
