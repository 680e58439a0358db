package norterex;

class BranchLoadCallback implements ChangesetFilter {

	final LogData state;
	final HgLogCache owner;
	final ResultHolder head;

	BranchLoadCallback(HgLogCache owner, LogData state, ResultHolder head) {
		this.owner = owner;
		this.state = state;
		this.head = head;
	}

	/**
	 * Records each visited changeset as the head, also in the holder the caller reads, and returns
	 * false so the walk stops after the first.
	 */
	public boolean accept(ChangesetInfo2 results) {
		state.head = results.getLabel();
		head.set(results.getLabel());
		owner.buildNode(results, state);
		return false;
	}
}
