/*
 * Drives `git rebase`: starting it, continuing, skipping the current commit and aborting. It also
 * renames a ref through RefRenamer using the repository config and paths taken from the remote
 * URL. Each rebase step except abort creates an OperationGuard before running git and finishes it
 * afterwards without progress. Whether merges are preserved is read once, when the class loads.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class RebaseCommand extends CommandBase implements MergeOperations {

    /**
     * The camel-case key wins; the hyphenated key serves only as its default, and false applies
     * when neither is set.
     */
    private final static boolean preserveMerges =
            Settings.getBoolean("core.rebase.preserveMerges",
                    Settings.getBoolean("core.rebase.preserve-merges", false));

    private final RepoConnection context;

    public RebaseCommand(@NotNull RepoConnection input) {
        super(input.getEngine(), input.getDirectory(), input.getRepoPath());
        context = input;
    }

    @Override
    public void mergeInto(TextSource2 ontoRef, Label2 range, @NotNull TextSource2 targetBranch, @NotNull CommandLog log) throws BaseAppException {
        List<String> args = new ArrayList<String>();
        if (preserveMerges) {
            args.add("--preserve-merges");
        }
        // Without a range, targetBranch is git's upstream and ontoRef the branch to rebase:
        // targetBranch "main" and ontoRef "topic" give `git rebase main topic`. With a range it
        // becomes `--onto main <range> [topic]`.
        if (range == null) {
            args.add(targetBranch.getText());
        } else {
            args.add("--onto");
            args.add(targetBranch.getText());
            args.add(range.getText());
        }
        if (ontoRef != null) {
            args.add(ontoRef.getText());
        }

        // The guard is made before git runs and finished after it returns; if runGit throws,
        // finish is not reached.
        OperationGuard guard = OperationGuard.forRepository(context);
        runGit("rebase", args, log);
        guard.finish(log, ProgressReporter.NONE);
    }

    @Override
    public void renameBranch(@NotNull GitRef from, @NotNull GitRef to, @NotNull CommandLog log) throws BaseAppException {
        ResourceLocation url = RemoteUrl.resolve(context, log);
        PathCollection paths = new PathCollection(url);
        GitConfig config = context.getConfig();
        RefRenamer renamer = new RefRenamer(config, paths);
        try {
            renamer.rename(GitRef.toId(from), GitRef.toId(to));
        } catch (DcommitException e) {
            throw new BaseAppException(e);
        }
    }

    @Override
    public void pullChanges(@NotNull CommandLog log) throws BaseAppException {
        List<String> args = new ArrayList<String>();
        args.add("--continue");

        OperationGuard guard = OperationGuard.forRepository(context);
        runGit("rebase", args, log);
        guard.finish(log, ProgressReporter.NONE);
    }

    @Override
    public void fetchChanges(@NotNull CommandLog log) throws BaseAppException {
        List<String> args = new ArrayList<String>();
        args.add("--skip");

        OperationGuard guard = OperationGuard.forRepository(context);
        runGit("rebase", args, log);
        guard.finish(log, ProgressReporter.NONE);
    }

    @Override
    public void abortOperation(@NotNull CommandLog log) {
        List<String> args = new ArrayList<String>();
        args.add("--abort");

        runGit("rebase", args, log);
    }

}
