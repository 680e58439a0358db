package norterex;

import java.util.List;

/**
 * What the graph colorings read from the log view: its nodes, the marked commits and the links
 * between refs, plus hooks for updates and selection changes.
 */
public interface GraphContext {

    void addUpdateCallback(UpdateCallback callback);

    /**
     * The listener receives the new selection as a list.
     */
    void addSelectionListener(ObjectListener listener);

    /**
     * Ids of the marked commits, or null when none are marked.
     */
    List getMarkedCommits();

    /**
     * The graph's node infos in row order.
     */
    List getNodes();

    RefLinks getRefLinks();
}
