package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Switches whether the directory tree expands the directory that gets selected. Starts checked,
 * like the tree.
 */
final class ViewToggle extends ActionBase<BindableValue> {
	private final ResourceSet resources;

	ViewToggle(@NotNull BindableValue value, @NotNull ResourceSet resources) {
		super(value);
		this.resources = resources;
		setName("Auto-Expand");
		setSelectable(true);
		setSelected(true);
	}

	@Override
	protected void execute(@NotNull BindableValue value) {
		boolean expand = isSelected();
		setSelected(expand);
		resources.getTree().setAutoExpand(expand);
	}
}
