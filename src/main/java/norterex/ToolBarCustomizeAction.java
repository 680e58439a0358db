package norterex;

import java.util.Collections;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

/**
 * Customizes the accelerators of the actions on a log window's tool bar. After confirmation the new
 * accelerators are applied to every registered action, and the settings key is announced as
 * changed, so the tool bar is built again.
 */
final class ToolBarCustomizeAction extends AcceleratorCustomizer {
	private final String settingsKey;
	private final BindingUpdater accelerators;
	private final BindingList registry;
	private final SettingsNotifier notifier;

	ToolBarCustomizeAction(@NotNull ActionBar toolBar, @NotNull String settingsKey, @NotNull BindingUpdater accelerators,
	                       @NotNull BindingList registry, @NotNull BindingContext bindingContext, @NotNull BindingSource defaultBindings,
	                       @NotNull FileCompareTask settings, @NotNull SettingsNotifier notifier, @NotNull ProgressMonitor monitor) {
		super(accelerators, createMenus(toolBar), bindingContext, settings, monitor);
		this.settingsKey = settingsKey;
		this.accelerators = accelerators;
		this.registry = registry;
		this.notifier = notifier;
	}

	@Override
	protected void onCustomized() {
		for (Iterator it = registry.getAll().iterator(); it.hasNext(); ) {
			accelerators.update((BaseAction)it.next());
		}
		notifier.fireSettingsChanged(Collections.singleton(settingsKey));
	}

	/**
	 * One menu holding the tool bar's actions in their order; separators stay separators.
	 */
	@NotNull
	private static MenuTree createMenus(@NotNull ActionBar toolBar) {
		MenuGroup group = new MenuGroup("Toolbar");
		for (Iterator it = toolBar.getItems().iterator(); it.hasNext(); ) {
			Object item = it.next();
			if (item instanceof ActionBar.Separator) {
				group.addSeparator();
			} else {
				group.add((ActionId)item);
			}
		}
		MenuTree menus = new MenuTree();
		menus.add(group);
		return menus;
	}
}
