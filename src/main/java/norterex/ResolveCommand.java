package norterex;

import java.util.Collection;
import java.util.List;

/**
 * Marks the given files as resolved, one resolve call per repository.
 */
final class ResolveCommand extends GroupedCommand {

    public ResolveCommand(Collection files) {
        super(files);
    }

    @Override
    protected void runGroup(List list, RepoContext context, CommandOptions options,
        MarkSink sink, ProgressReporter progress, CancelCheck cancel) throws BaseAppException
    {
        LOG.debug("Resolve " + list);
        context.createCommands().resolve(list, options.getTarget(), progress);
        // Only the status of the files themselves changes.
        sink.acceptAll(list, Phase.DEFAULT, false);
    }
}
