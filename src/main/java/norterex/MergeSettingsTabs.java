/*
 * Two-tab settings page for the merge tool, General and Compare, both built on one
 * MergeSettingsPanel. It keeps the SettingsController it was opened with and a second controller
 * created from that controller's settings; the apply methods read from the second one, setActive
 * refreshes it, and close dismisses the owning host.
 */
package norterex;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TabFolder;
import org.jetbrains.annotations.NotNull;

final class MergeSettingsTabs
  implements SettingsPage {
  private final MergeSettingsPanel settingsPanel;
  private final SettingsController controller;

  final SettingsController dialog;
  final SettingsHost owner;

  /**
   * dialog.getSettings() must return a MergeSettings, or the cast fails during construction.
   */
  MergeSettingsTabs(final SettingsController dialog, final SettingsHost owner) {
    this.dialog = dialog;
    this.owner = owner;

    settingsPanel = new MergeSettingsPanel(true);
    controller = MergeSettings.createController((MergeSettings) dialog.getSettings());
  }

  public void bind(@NotNull final ButtonConsumer dialog) {
    final ButtonConsumer afterButton = dialog.getNext();
    settingsPanel.detach(afterButton);
    settingsPanel.attach(dialog.getNext());
  }

  @NotNull
  public Control createControl(@NotNull final Composite container) {
    final TabFolder result = WidgetFactory.createTabFolder(container);

    settingsPanel.addGeneralTab(WidgetFactory.createTab(result, "General"));
    createCompareTab(WidgetFactory.createTab(result, "Compare"));

    return result;
  }

  private Control createCompareTab(final Composite container) {
    return settingsPanel.createControl(container);
  }

  public boolean canClose() {
    return true;
  }

  public void applyGeneral() {
    settingsPanel.applyGeneralSettings((MergeSettings) controller.getSettings());
  }

  public void applyCompare() {
    settingsPanel.applyCompareSettings((MergeSettings) controller.getSettings());
  }

  /**
   * The private controller refreshes on every call, the opening controller only when the page
   * becomes active.
   */
  public void setActive(final boolean active) {
    controller.refresh();
    if (active) {
      dialog.refresh();
    }
  }

  public void close() {
    owner.dismiss();
  }
}
