package norterex;

class LoadBatchCallback implements ChangesetFilter {

	final LogData state;
	final boolean[] done;
	final RevisionVisitor visitor;
	final HgLogCache owner;

	LoadBatchCallback(HgLogCache owner, LogData state, boolean[] done, RevisionVisitor visitor) {
		this.owner = owner;
		this.state = state;
		this.done = done;
		this.visitor = visitor;
	}

	public boolean accept(ChangesetInfo2 results) throws AppException {
		CommitNode node;
		synchronized (owner) {
			// A reload replaced the state mid-walk; aborting keeps nodes out of a discarded graph.
			if (state != owner.state) {
				throw new AppException();
			}

			node = owner.buildNode(results, state);
		}

		// The visitor runs outside the lock; false from it marks the pass done and stops the walk.
		this.done[0] = !this.visitor.accept(node);
		synchronized (owner) {
			// The resume point is one below this revision, e.g. after 41 the next pass starts at
			// 40; a pass cancelled in the visitor leaves it for the next pass.
			state.lastRevision = Integer.valueOf(results.getRevision() - 1);
		}
		return !this.done[0];
	}
}
