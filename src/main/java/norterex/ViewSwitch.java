/*
 * An action named "Reset Columns"; running it asks the resource set's tree to reset its columns
 * and ignores the bound value.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Restores the default columns of the file table.
 */
final class ViewSwitch extends ActionBase<BindableValue> {
	private final ResourceSet resources;

	ViewSwitch(@NotNull BindableValue value, @NotNull ResourceSet resources) {
		super(value);
		this.resources = resources;
		setName("Reset Columns");
	}

	@Override
	protected void execute(@NotNull BindableValue value) {
		// The tree is looked up from the resources on each run.
		resources.getTree().resetColumns();
	}
}
