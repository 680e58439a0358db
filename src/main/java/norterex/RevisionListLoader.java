/*
 * Base for loaders that read a repository's branch and tag entries and turn them into two name
 * lists sorted with ObjectUtils.NAME_ORDER. load returns a LoadedRevisions handler, which later
 * calls the subclass's populateModel on the shell. load opens a context from the factory and
 * clears its state in a finally block, whether loading succeeds or throws.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

abstract class RevisionListLoader
        implements LoadTask {

    private final RepositoryPath repository;

    protected RevisionListLoader(RepositoryPath repository){
        if (repository == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }

        this.repository = repository;
    }

    /**
     * Called from LoadedRevisions.accept with the listener and filter it builds; remoteNames come
     * from the tag entries and localNames from the branch entries, both sorted.
     */
    protected abstract void populateModel(BranchNameListener listener, RevisionFilter filter,
                                          List remoteNames, List localNames);

    public ShellConsumer load(RepoContextFactory factory, ProgressReporter progress, CancelCheck cancel,
            ProgressMonitor monitor) throws BaseAppException {
        if (factory == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (progress == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (cancel == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        if (monitor == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }

        RepoContext context = factory.createContext(repository);
        try {
            MercurialRepository fileOps = context.createFileOps();
            BranchName currentRevision = fileOps.getCurrentBranch();

            List list = new ArrayList();
            List localTags = new ArrayList();
            fileOps.loadBranchesAndTags(list, localTags);

            // Sized to the tag count, with one owner branch name added per tag; two tags sharing
            // an owner give the same name twice.
            List remoteNames = new ArrayList(localTags.size());
            for (Iterator iterator = localTags.iterator(); iterator.hasNext();) {
                ConfiguredCommand tag = (ConfiguredCommand) iterator.next();
                remoteNames.add(tag.getOwner().getBranchName());
            }

            Collections.sort(remoteNames, ObjectUtils.NAME_ORDER);

            List localNames = new ArrayList(list.size());
            for (Iterator iterator1 = list.iterator(); iterator1.hasNext();) {
                DirectoryEntry branch = (DirectoryEntry) iterator1.next();
                localNames.add(branch.getOwner().getBranchName());
            }

            Collections.sort(localNames, ObjectUtils.NAME_ORDER);

            // The raw branch and tag entry lists are passed too, so the handler can build the
            // listener and filter from them.
            return new LoadedRevisions(this, list, currentRevision, localTags, remoteNames, localNames);

        } finally {
            // This runs before load returns, so the context is already cleared by the time the
            // handler's accept can run.
            context.clearState();
        }
    }
}
