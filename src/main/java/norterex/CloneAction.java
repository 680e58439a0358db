package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Clones a repository into the project of the panel.
 */
final class CloneAction extends ActionBase<BindableValue> {
	private final ProjectPanel panel;

	CloneAction(@NotNull BindableValue value, @NotNull ProjectPanel panel) {
		super(value);
		this.panel = panel;
	}

	@Override
	protected void execute(@NotNull BindableValue value) {
		panel.cloneRepository();
	}
}
