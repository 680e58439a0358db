/*
 * Makes a non-null repository context for a repository path and progress monitor.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public interface OperationFactory2 {
    @NotNull
    RepoContext createOperation(RepositoryPath repo, ProgressMonitor monitor);
}
