/*
 * An action that opens a ProjectDialog over the root view of its LogSourceProvider, with the given
 * column settings and progress monitor. All three constructor arguments are required, and the
 * dialog receives null as its second argument.
 */
package norterex;

final class OpenProjectAction extends BaseAction {
	private final ColumnSettings columns;

	private final LogSourceProvider provider;

	private final ProgressMonitor monitor;

	public OpenProjectAction(ColumnSettings columns2, LogSourceProvider provider2, ProgressMonitor monitor) {
		if (columns2 == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (provider2 == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		if (monitor == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		} else {
			columns = columns2;
			provider = provider2;
			this.monitor = monitor;
			return;
		}
	}

	@Override
	protected void performAction() {
		// The root is read each time the action runs, not at construction, so it reflects the
		// provider's current root.
		RootView root = provider.getRoot();
		(new ProjectDialog(columns, null, root, monitor)).open();
	}
}
