package norterex;

import java.util.Collections;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

/**
 * Customizes the accelerators of the Mercurial project window. After confirmation the new
 * accelerators are applied to every registered action, and the settings key is announced as
 * changed, so the tool bar shows them too.
 */
final class AcceleratorsSettingsAction extends AcceleratorCustomizer {
	private final String settingsKey;
	private final BindingUpdater accelerators;
	private final BindingList registry;
	private final SettingsNotifier notifier;

	AcceleratorsSettingsAction(@NotNull MenuTree menus, @NotNull String settingsKey, @NotNull BindingUpdater accelerators,
	                           @NotNull BindingList registry, @NotNull BindingContext bindingContext, @NotNull BindingSource defaultBindings,
	                           @NotNull FileCompareTask settings, @NotNull SettingsNotifier notifier, @NotNull ProgressMonitor monitor) {
		super(accelerators, menus, bindingContext, settings, monitor);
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
}
