package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The tree of a project's repositories: the input a tree view shows and the listener that keeps
 * the view in step with it.
 */
public interface RepositoryTree {

    @NotNull
    TreeListener getTreeListener();

    @NotNull
    Object getInput();
}
