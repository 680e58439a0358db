/*
 * Update callback that rebuilds a GroupColorRenderer's groups from the context's marked commits on
 * every context update; GroupColorRenderer.create registers it.
 */
package norterex;

final class RefreshListener implements UpdateCallback {
    final GroupColorRenderer renderer;
    final GraphContext context;

    RefreshListener(GroupColorRenderer renderer, GraphContext context) {
        this.renderer = renderer;
        this.context = context;
    }

    public void onUpdate() {
        this.renderer.setGroups(this.context.getMarkedCommits());
    }
}
