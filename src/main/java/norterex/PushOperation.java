/*
 * Push job run once per repository item. It pushes to the named remote with the chosen force and
 * current-branch-only flags, then reports the item to the controller with the default phase.
 */
package norterex;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

final class PushOperation extends PerFileCommand {
    private final boolean pushOnlyCurrentBranch;
    private final boolean force;
    private final String remote;

    public PushOperation(@NotNull Set items, @NotNull String remote, boolean pushOnlyCurrentBranch, boolean force) {
        super(items);
        this.remote = remote;
        this.pushOnlyCurrentBranch = pushOnlyCurrentBranch;
        this.force = force;
    }

    @Override
    protected void runOne(
        @NotNull FileSource item,
        @NotNull RepoContext f,
        @NotNull CommandOptions context,
        @NotNull CommitSelectionListener controller,
        @NotNull ProgressReporter progress,
        @NotNull CancelCheck cancel) throws BaseAppException {

        HgLog.info("Push " + item + "(pushOnlyCurrentBranch=" + pushOnlyCurrentBranch + ")");
        CommandLog log = context.getTarget();
        // The job's own progress reporter and cancel check are passed through to the push.
        f.createInspector().push(remote, force, pushOnlyCurrentBranch, log, progress, cancel);
        controller.onCommitSelected(item, Phase.DEFAULT, false);
    }
}
