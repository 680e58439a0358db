/*
 * Redraw callback that unregisters itself from the right view on a toggle, then runs its task
 * unless that task is null.
 */
package norterex;

class OnFinishedCallback implements ToggleListener {
	final MergeView owner;
	final Runnable onFinishedTask;
	
	OnFinishedCallback(MergeView owner, Runnable runnable) {
		super();
		
		this.owner = owner;
		this.onFinishedTask = runnable;
	}

	public void onToggle(RowModel row, boolean first) {
		owner.rightView.removeRedrawListener(this);
		if (onFinishedTask != null) {
			onFinishedTask.run();
		}
	}
}
