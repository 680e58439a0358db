/*
 * Top-level persisted settings for the merge tool: compare settings, branch settings and an
 * optional text encoding. buildRegistry describes how each stored type is named and created, and
 * createController pairs an instance with that registry. The getters create the nested settings
 * lazily, so they return an object even after a read left a field unset.
 */
package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MergeSettings
  implements SettingsApplier, Persistable {
  private CompareSettings compareSettings;
  private BranchSettings branchSettings;
  private String encoding;

  @NotNull
  public static SettingsController createController(@NotNull final MergeSettings mergeSettings) {
    final SettingsController result = new SettingsController(mergeSettings, buildRegistry());
    return result;
  }

  /**
   * Registers the compare defaults plus factories for BranchSettings and MergeSettings, so a
   * reader can recreate these containers by name.
   */
  @NotNull
  public static StateDescriptor buildRegistry() {
    final StateRegistry database = new StateRegistry();
    database.add(CompareSettings.defaults());
    database.register("BranchSettings", BranchSettings.class, new BranchSettingsFactory());
    database.register("MergeSettings", MergeSettings.class, new MergeSettingsFactory());
    return database;
  }

  /**
   * Only the compare settings are applied to the host; branch settings and encoding are not.
   */
  public void applyTo(@NotNull final SettingsHost context) {
    getCompareSettings().applyTo(context);
  }

  @NotNull
  public CompareSettings getCompareSettings() {
    if (compareSettings == null) {
      compareSettings = new CompareSettings();
    }

    return compareSettings;
  }

  @NotNull
  public BranchSettings getBranchSettings() {
    if (branchSettings == null) {
      branchSettings = new BranchSettings();
    }

    return branchSettings;
  }

  /**
   * The encoding the compare and merge views read and write texts with; null for the platform's.
   */
  @Nullable
  public String getEncoding() {
    return encoding;
  }

  /**
   * Goes through the getters, so both nested containers are written even if never touched;
   * encoding may be null.
   */
  public void writeTo(@NotNull final StateWriter f) throws StateException {
    f.put("compareSettings", getCompareSettings());
    f.put("branchSettings", getBranchSettings());
    f.putString("encoding", encoding);
  }

  public void readFrom(@NotNull final StateReader d) throws StateException {
    // Expects a CompareSettings under this key; a container of another type fails the cast.
    compareSettings = (CompareSettings) d.get("compareSettings", (ProjectContainer) null);
    if (compareSettings == null) {
      // create compareSettings instance from the current variables
      compareSettings = new CompareSettings();
      compareSettings.readFrom(d);
    }
    // May leave branchSettings null when absent; getBranchSettings then supplies a fresh instance.
    branchSettings = (BranchSettings) d.get("branchSettings", (ProjectContainer) null);
    encoding = d.getString("encoding", null);
  }

}
