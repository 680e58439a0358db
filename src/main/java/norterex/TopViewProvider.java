/*
 * Supplies the right view lazily, after checking that the caller is on the SWT thread.
 */
package norterex;

class TopViewProvider implements LazyProvider {
	final MergeView owner;
	
	TopViewProvider(MergeView owner) {
		super();
		
		this.owner = owner;
	}

	public LazyValue getValue() {
		SwtThread.checkSwtThread();
		return LazyValue.of(owner.rightView);
	}
}
