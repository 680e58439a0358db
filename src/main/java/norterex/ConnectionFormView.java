package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The view of a clone page that runs a connection check and shows its result. Results are shown
 * through the page's window context.
 */
public final class ConnectionFormView extends FormView {

	public ConnectionFormView(final boolean numberEntry, @NotNull final ViewFactory viewFactory,
			@NotNull final ProgressMonitor monitor, @NotNull final DetailsSettings context) {
		super(context, numberEntry, viewFactory, new UnconditionalShellProvider(monitor));
	}
}
