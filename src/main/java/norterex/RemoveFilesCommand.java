package norterex;

import java.util.Collection;
import java.util.List;

/**
 * The same deleteLocal value applies to every group of paths.
 */
final class RemoveFilesCommand extends GroupedCommand {
    private final boolean deleteLocal;

    public RemoveFilesCommand(Collection paths, boolean deleteLocal) {
        super(paths);
        this.deleteLocal = deleteLocal;
    }

    @Override
    protected void runGroup(List list, RepoContext context, CommandOptions options,
        MarkSink sink, ProgressReporter progress, CancelCheck cancel) throws BaseAppException
    {
        LOG.debug("Remove " + list);
        // remove always gets ProgressReporter.NONE; the sink is told only after remove returns,
        // with a full refresh.
        context.createCommands().remove(list, deleteLocal, options.getTarget(), ProgressReporter.NONE);
        sink.acceptAll(list, Phase.FULL, false);
    }
}
