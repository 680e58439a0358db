/*
 * Builds a graph node in the given state for every visited changeset and always continues the
 * walk.
 */
package norterex;

class ChangesetLoadCallback implements ChangesetFilter {

	final LogData state;
	final HgLogCache owner;

	ChangesetLoadCallback(HgLogCache owner, LogData state) {
		this.owner = owner;
		this.state = state;
	}

	public boolean accept(ChangesetInfo2 results) {
		owner.buildNode(results, state);
		return true;
	}
}
