package norterex;

import java.util.ArrayList;
import java.util.List;

/**
 * Despite its name, it opens items with the configured opener. The selected file rows are queued
 * as OpenCommitsCommand; otherwise the directory focused in an open view goes to the external
 * opener (the directory tool).
 */
public final class MergeActionHandler extends
		RepositoryChecks {

	private final OperationFactory opener;
	private final ActionContext mergeConfig;

	public static void checkAndOpen(List items, OperationFactory opener,
			ActionContext mergeConfig, RepositoryContext2 context) {
		// The policy gets the item count and may ask for confirmation; declining queues nothing.
		if (!mergeConfig.getOpenPolicy().confirmOpen(items.size(), OpenTexts.getTitle(), OpenTexts.getTitle(), context.getProgressMonitor())) {
			return;
		}
		context.getTaskQueue().enqueue(new OpenCommitsCommand(items, opener));
	}

	public MergeActionHandler(
			OperationRequest operationContext,
			OperationFactory opener,
			ActionContext mergeConfig,
			RepositoryContext2 context) {
		super(operationContext, context);
		if (opener == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		if (mergeConfig == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}
		this.opener = opener;
		this.mergeConfig = mergeConfig;

		// Registers itself with the request during construction.
		operationContext.addAndRun(this);
	}

	protected boolean isApplicable(OperationRequest operationContext) {
		if (operationContext == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (!super.isApplicable(operationContext)) {
			return false;
		}
		// Any selected file row makes it applicable. Otherwise it needs an open view: the directory
		// focused in the tree.
		if (operationContext.getLogSelection().hasEntries()) {
			return true;
		}
		Selection selection = operationContext.getSelection();
		RepositoryView view = selection.getView();
		return
			view != null &&
			view.isOpen();
	}

	protected void perform(OperationRequest context) {
		if (context == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		// The selected file rows take precedence over the directory focused in the tree.
		List items =
			new ArrayList(context.getLogSelection().getItems());
		if (!items.isEmpty()) {
			checkAndOpen(items, opener, mergeConfig, this.context);
			return;
		}
		openSource(context.getSelection().getView(), mergeConfig, this.context.getProgressMonitor());
	}

	private static void openSource(RepositoryView view, ActionContext mergeConfig,
			ProgressMonitor monitor) {
		ExternalOpener sourceOpener = mergeConfig.getOpenPolicy().getExternalOpener();
		// With no command configured, an error is shown and nothing opens.
		if (sourceOpener.getSettings().getCommand() == null) {
			ErrorReporter.showError(
				OpenTexts.getTitle(), OpenTexts.getNotConfiguredMessage(), OpenTexts.getNotConfiguredDetails(), false, monitor);
			return;
		}
		sourceOpener.open(
			view.getRelativeLocation(false).getDirectory(), mergeConfig.getOpenOptions(), monitor);
	}

	@Override
	protected boolean isApplicable(Object input) {
		return isApplicable((OperationRequest) input);
	}

	@Override
	protected void execute(Object context) {
		perform((OperationRequest) context);
	}

	@Override
	protected boolean canRun(Object context) {
		return isApplicable((OperationRequest) context);
	}
}
