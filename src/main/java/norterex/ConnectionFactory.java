package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Opens connections to repositories for a given shell context. The caller closes each connection
 * it opens.
 */
public interface ConnectionFactory {

  RepoConnection open(@NotNull RepositoryPath repository, @NotNull ProgressMonitor monitor);
}
