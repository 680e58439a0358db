/*
 * Supplies the merge view's center view lazily, after checking that the caller is on the SWT
 * thread.
 */
package norterex;

class BottomViewProvider implements LazyProvider {
	final MergeView owner;
	
	BottomViewProvider(MergeView owner) {
		super();
		
		this.owner = owner;
	}

	public LazyValue getValue() {
		SwtThread.checkSwtThread();
		return LazyValue.of(owner.centerView);
	}
}
