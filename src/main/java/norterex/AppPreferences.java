package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The application-wide preferences. AppContext creates them first, before the window model.
 * The compare settings are those of the default merge settings.
 */
public final class AppPreferences implements ViewContext2 {

    private final UiRegistry ui = new UiRegistry();
    private final MergeSettings mergeSettings;

    public AppPreferences(@NotNull MergeSettings mergeSettings) {
        this.mergeSettings = mergeSettings;
    }

    @NotNull
    public UiRegistry getUi() {
        return ui;
    }

    public CompareSettings getCompareSettings() {
        return mergeSettings.getCompareSettings();
    }

    /**
     * The parts of the user interface that every window shows.
     */
    public ViewContent getContent() {
        return ui;
    }
}
