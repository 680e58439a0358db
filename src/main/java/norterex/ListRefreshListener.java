/*
 * Selection listener that rebuilds a GroupColorRenderer's groups from the context's current marked
 * commits on every selection change; the selection list it receives is not used.
 */
package norterex;

import java.util.List;

final class ListRefreshListener implements ObjectListener {
    final GroupColorRenderer renderer;
    final GraphContext context;

    ListRefreshListener(GroupColorRenderer renderer, GraphContext context) {
        this.renderer = renderer;
        this.context = context;
    }

    public void selectionChanged(List selection) {
        this.renderer.setGroups(this.context.getMarkedCommits());
    }

    @Override
    public void accept(Object p0) {
        selectionChanged((List)p0);
    }
}
