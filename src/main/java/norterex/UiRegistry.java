package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The parts of the user interface shared by all windows: the factory of the menu actions and the
 * registry of the tool bar bindings.
 */
public final class UiRegistry implements ViewContent {

	private final UiActionFactory actionFactory = new UiActionFactory();
	private final BindingRegistry toolbarRegistry = new BindingRegistry();

	@NotNull
	public UiActionFactory getActionFactory() {
		return actionFactory;
	}

	@NotNull
	public BindingRegistry getToolbarRegistry() {
		return toolbarRegistry;
	}
}
