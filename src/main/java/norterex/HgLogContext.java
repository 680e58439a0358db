package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The accelerators of the Mercurial log window and the compare options of the compare settings.
 */
final class HgLogContext implements ContextProvider2 {

	private final Accelerators accelerators;
	private final CompareSettings compareSettings;

	HgLogContext(@NotNull Accelerators accelerators, @NotNull CompareSettings compareSettings) {
		this.accelerators = accelerators;
		this.compareSettings = compareSettings;
	}

	@NotNull
	public BindingSource getContext() {
		return accelerators.getContext();
	}

	@NotNull
	public CompareOptions getCurrent() {
		return compareSettings.getCurrent();
	}
}
