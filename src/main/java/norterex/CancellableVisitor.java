/*
 * Visitor that aborts the walk with AppException once the monitor is cancelled; otherwise it sets
 * found[0] and forwards the node to the presenter, returning its answer.
 */
package norterex;

class CancellableVisitor implements RevisionVisitor {

	final CancelCheck monitor;
	final boolean[] found;
	final RevisionFilter2 filter;

	CancellableVisitor(RevisionFilter2 filter, CancelCheck monitor, boolean[] found) {
		this.filter = filter;
		this.monitor = monitor;
		this.found = found;
	}

	public boolean accept(CommitNode node) throws AppException {
		if (this.monitor.isCancelled()) {
			throw new AppException();
		} else {
			found[0] = true;
			return filter.presenter.submitEvent(node);
		}
	}
}
