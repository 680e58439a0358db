package norterex;

import org.jetbrains.annotations.NotNull;

public final class MergeSettings
  implements SettingsApplier, ProjectContainer {
  private CompareSettings compareSettings;

  @NotNull
  public static SettingsController createController(@NotNull final MergeSettings mergeSettings) {
    final SettingsController result = new SettingsController(mergeSettings, buildRegistry());
    return result;
  }

  /**
   * Registers the factory under "MergeSettings" so stored instances can be recreated.
   */
  @NotNull
  public static StateDescriptor buildRegistry() {
    final StateRegistry database = new StateRegistry();
    database.add(CompareSettings.defaults());
    database.register("MergeSettings", MergeSettings.class, new MergeSettingsFactory());
    return database;
  }

  public void applyTo(@NotNull final SettingsHost context) {
    getCompareSettings().applyTo(context);
  }

  @NotNull
  public CompareSettings getCompareSettings() {
    // Lazily created, so the getter never returns null.
    if (compareSettings == null) {
      compareSettings = new CompareSettings();
    }

    return compareSettings;
  }

  public void writeTo(@NotNull final StateWriter f) throws StateException {
    // Uses the getter, so a non-null value is always written.
    f.put("compareSettings", getCompareSettings());
  }

  public void readFrom(@NotNull final StateReader d) throws StateException {
    // Null when no nested entry is stored.
    compareSettings = (CompareSettings) d.get("compareSettings", (ProjectContainer) null);
    if (compareSettings == null) {
      // create compareSettings instance from the current variables
      compareSettings = new CompareSettings();
      compareSettings.readFrom(d);
    }
  }

}
