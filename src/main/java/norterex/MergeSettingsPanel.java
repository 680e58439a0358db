/*
 * Settings panel for the merge tool, plus a factory that wraps MergeSettingsTabs in a
 * SettingsDialogAction. Both apply methods work on the CompareSettings of a MergeSettings:
 * applyGeneralSettings passes them to applySettings, applyCompareSettings to loadSettings.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class MergeSettingsPanel
  extends SettingsPanelBase {
  @NotNull
  public static BaseAction createDialog(@NotNull final SettingsHost context,
                                        @NotNull final SettingsController controller,
                                        @NotNull final ProgressMonitor prefs) {
    final SettingsDialogAction result = new SettingsDialogAction(new MergeSettingsTabs(controller, context), prefs);
    return result;
  }

  MergeSettingsPanel(final boolean standalone) {
    super(standalone);
  }

  void applyGeneralSettings(final MergeSettings mergeSettings) {
    applySettings(mergeSettings.getCompareSettings());
  }

  void applyCompareSettings(final MergeSettings mergeSettings) {
    loadSettings(mergeSettings.getCompareSettings());
  }
}
