/*
 * Applies a change range to the model's document, reporting through the given progress monitor,
 * and is enabled only while that document is editable.
 */
package norterex;

public final class ApplyChangeAction extends OperationAction implements OperationListener {
	private final OperationModel model;
	private final ProgressMonitor callback;
	private final ChangeRange range;

	public ApplyChangeAction(OperationModel model, ChangeRange range, ProgressMonitor callback) {
		// The model reaches the superclass before the null checks below run.
		super(model);
		if (model == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else if (range == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		} else if (callback == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		} else {
			this.range = range;
			this.callback = callback;
			this.model = model;
			// Calling onChanged once after registering runs the same update a model notification
			// would, without waiting for the first change.
			model.addListener(this);
			this.onChanged();
		}
	}

	/**
	 * A change applies while the document takes edits.
	 */
	@Override
	protected boolean isApplicable(Undoable operation) {
		return this.model.getDocument().isEditable();
	}

	@Override
	protected void execute(Undoable operation) {
		ChangeApplier.apply(this.model.getDocument(), this.range, this.callback);
	}
}
