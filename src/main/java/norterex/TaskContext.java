package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * What a background load task runs with: the access to the repositories and the window its
 * result is handed to.
 */
public interface TaskContext {

    @NotNull
    RepositoryFilter getRepositories();

    @NotNull
    ShellSource getShellSource();
}
