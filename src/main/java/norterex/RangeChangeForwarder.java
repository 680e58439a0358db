/*
 * Passes each position range change to every registered listener of the merge view, then relays
 * out the merge view.
 */
package norterex;

class RangeChangeForwarder implements PositionListener {
	final MergeView owner;
	
	RangeChangeForwarder(MergeView owner) {
		super();
		
		this.owner = owner;
	}

	public void accept(int first, int last) {
		for (PositionListener listener : owner.positionListeners) {
			listener.accept(first, last);
		}
		owner.refreshLayout();
	}
}
