package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Accepts only sinks that are still nodes of the manager's project tree.
 */
final class ProjectSinkValidator {

	@NotNull
	private final ProjectManager manager;

	ProjectSinkValidator(@NotNull ProjectManager manager) {
		this.manager = manager;
	}

	public boolean isValid(@NotNull ProjectSink sink) {
		return manager.getTree().getChildren().contains(sink);
	}
}
