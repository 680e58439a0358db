/*
 * Redoes the current operation, and is enabled only while that operation reports that it can redo.
 */
package norterex;

public final class RedoLastOperationAction extends OperationAction {
	public RedoLastOperationAction(OperationModel model) {
		super(model);
		// This null check runs only after super has already received the model.
		if (model == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
	}

	@Override
	protected boolean isApplicable(Undoable operation) {
		return operation.canRedo();
	}

	@Override
	protected void execute(Undoable operation) {
		operation.redo();
	}
}
