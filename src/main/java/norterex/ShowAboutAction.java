package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Shows the About dialog; the runner lets only one of them open at a time.
 */
final class ShowAboutAction extends BaseAction {
	private final OperationRunner3 runner;
	private final ProgressMonitor monitor;

	@NotNull
	public static BaseAction createPage(@NotNull OperationRunner3 runner, @NotNull ProgressMonitor monitor) {
		return new ShowAboutAction(runner, monitor);
	}

	private ShowAboutAction(@NotNull OperationRunner3 runner, @NotNull ProgressMonitor monitor) {
		super(ProductInfo.getDialogTitle());
		this.runner = runner;
		this.monitor = monitor;
	}

	@Override
	protected void performAction() {
		runner.execute(monitor);
	}
}
