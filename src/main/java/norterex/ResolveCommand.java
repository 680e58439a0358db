package norterex;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Marks the given files as resolved, one resolve call per repository.
 */
final class ResolveCommand extends GroupedCommand {
    private final Collection files;

    public ResolveCommand(Collection files) {
        super(files);
        this.files = files;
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

    /**
     * The Git side, for the queue of a Git project window: `git add` records each file as
     * resolved.
     */
    ShellConsumer resolve(RepositoryFilter repositories, CommandLog log, ProgressReporter progress) {
        for (Iterator i = files.iterator(); i.hasNext();) {
            FileSource file = (FileSource) i.next();
            RepoConnection connection = repositories.open(file.getRepository());
            try {
                connection.getOperations().addFiles(Collections.singletonList(file.getPath()), false, false, log, progress);
            } finally {
                connection.close();
            }
        }
        return null;
    }
}
