/*
 * Undoes the current operation, and is enabled only while that operation reports that it can undo.
 */
package norterex;

public final class UndoLastOperationAction extends OperationAction {
	public UndoLastOperationAction(OperationModel model) {
		super(model);
	}

	@Override
	protected boolean isApplicable(Undoable operation) {
		return operation.canUndo();
	}

	@Override
	protected void execute(Undoable operation) {
		operation.undo();
	}
}
