/*
 * Completes the current undoable operation, and is enabled only while that operation reports that
 * it can be completed.
 */
package norterex;

public final class CompleteOperationAction extends OperationAction {
	public CompleteOperationAction(OperationModel model) {
		super(model);
	}

	@Override
	protected boolean isApplicable(Undoable operation) {
		return operation.canComplete();
	}

	@Override
	protected void execute(Undoable operation) {
		operation.complete();
	}
}
