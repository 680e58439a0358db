package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * How the items of a selection are opened: several items only after the user confirmed, a
 * directory with the external opener.
 */
public final class OpenPolicy {
	@NotNull
	private final ExternalOpener externalOpener;

	public OpenPolicy(@NotNull ExternalOpener externalOpener) {
		this.externalOpener = externalOpener;
	}

	/**
	 * True without asking for a single item; for more the user is asked.
	 */
	public boolean confirmOpen(int count, @NotNull String title, @NotNull String acceptLabel, @NotNull ProgressMonitor monitor) {
		if (count <= 1) {
			return true;
		}
		return ErrorReporter.confirm(title, "Do you really want to open " + count + " items?", "Each item is opened on its own.", acceptLabel, false, monitor);
	}

	@NotNull
	public ExternalOpener getExternalOpener() {
		return externalOpener;
	}
}
