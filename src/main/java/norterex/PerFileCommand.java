/*
 * Base for commands that run once per repository, each time on the repository's root path. The
 * targets are copied into a private set; getRoots derives the roots from them through
 * RepositoryPaths, and execute walks them with a ProgressIterator, creating a context for each,
 * calling runOne with a file source at FilePath.ROOT, and clearing the context afterwards.
 */
package norterex;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public abstract class PerFileCommand implements CommandOperations {
    /**
     * Elements must be RepositoryPath, as execute casts each one; as a HashSet it collapses
     * duplicates and has no fixed walk order.
     */
    private final Set targets;

    protected abstract void runOne(FileSource target, RepoContext context, CommandOptions options, CommitSelectionListener sink, ProgressReporter reporter, CancelCheck check) throws BaseAppException;

    protected PerFileCommand(Set targets) {
        if (targets == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        this.targets = new HashSet(targets);
    }

    protected PerFileCommand(RepositoryPath repo) {
        // Wraps the single repository in a one-element set and reuses the set constructor.
        this(Collections.singleton(repo));
        if (repo == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
    }

    @NotNull
    public final Set getRoots() {
        final Set set = RepositoryPaths.getRoots(targets);
        if (set == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return set;
    }

    public final ShellConsumer execute(RepoContextFactory factory, CommandOptions options, ResultSink sink, ProgressReporter reporter, CancelCheck check) throws BaseAppException {
        if (factory == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (options == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (sink == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        if (reporter == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }
        if (check == null) {
            throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
        }
        for (Iterator iterator = new ProgressIterator(targets, reporter); iterator.hasNext();) {
            RepositoryPath context = (RepositoryPath) iterator.next();
            RepoContext repoContext = factory.createContext(context);
            // If runOne throws, the remaining repositories are skipped but this context is still
            // cleared.
            try {
                runOne(new FileSource(context, FilePath.ROOT), repoContext, options, sink, reporter, check);
            }
            finally {
                repoContext.clearState();
            }
        }
        // Returns no follow-up consumer.
        return null;
    }
}
