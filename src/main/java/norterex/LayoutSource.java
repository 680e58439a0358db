package norterex;

import java.util.List;

/**
 * What the graph layout reads about a node: its row index, whether it is resolved, its parents
 * and its laid-out position.
 */
public interface LayoutSource {

    int getIndex(Object node);

    boolean isResolved(Object node);

    List getParents(Object node);

    CommitLayout getNodeLayout(Object node, ItemResolver resolver);
}
