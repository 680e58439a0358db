package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * A source of the changes tree: the root nodes (RootNode) of the repositories it shows.
 */
public interface TreeRoots {

    @NotNull
    List getRootNodes();
}
