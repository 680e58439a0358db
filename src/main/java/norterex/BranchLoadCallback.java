package norterex;

class BranchLoadCallback implements ChangesetFilter {

	final LogData state;
	final HgLogCache owner;

	BranchLoadCallback(HgLogCache owner, LogData state) {
		this.owner = owner;
		this.state = state;
	}

	/**
	 * Records each visited changeset as the head and returns false so the walk stops after the
	 * first.
	 */
	public boolean accept(ChangesetInfo2 results) {
		state.head = results.getLabel();
		owner.buildNode(results, state);
		return false;
	}
}
