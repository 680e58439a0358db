package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The external tools (editors and viewers) files are opened with, as the tool settings define
 * them.
 */
public final class ExternalTools implements UserSettings {

	private final EventQueue eventQueue;
	private final ToolSettings settings;
	private final SettingsNotifier notifier;

	public ExternalTools(@NotNull EventQueue eventQueue, @NotNull ToolSettings settings, @NotNull SettingsNotifier notifier) {
		this.eventQueue = eventQueue;
		this.settings = settings;
		this.notifier = notifier;
	}

	/**
	 * A merge or compare view keeps no state of its own beyond the tool settings, so nothing is
	 * stored when it is disposed.
	 */
	public void persist(@NotNull MergeView view) {
	}

	@NotNull
	public ToolLayouts getToolContext() {
		return settings.getToolLayouts();
	}
}
