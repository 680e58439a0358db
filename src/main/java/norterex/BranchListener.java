/*
 * Receives each changeset of a history walk, adds it to the shared graph state through the cache,
 * and records the first changeset seen as the head.
 */
package norterex;

class BranchListener implements ChangesetFilter {
    final GraphState2 state;
    final ResultCache cache;

    BranchListener(ResultCache cache, GraphState2 state) {
        this.cache = cache;
        this.state = state;
    }

    public boolean accept(ChangesetInfo2 node) {
        Label2 id = node.getLabel();
        // Only the first accepted changeset sets the head, and for each branch only its first
        // changeset is registered; later ones are ignored. Returning true keeps the walk going.
        if (this.state.head == null) {
            this.state.head = id;
        }

        this.cache.buildNode(node, this.state);

        BranchRef ref = new BranchRef(new BranchName(node.getBranch()));
        if (!this.state.refRegistry.isKnown(ref)) {
            this.state.refRegistry.add(ref, id);
        }

        return true;
    }
}
