/*
 * Provides the menu action that opens the accelerator customization dialog and reacts once the
 * user confirms it. registerMenuItem puts the action id into a menu group and gives it a label and
 * description, and create builds the concrete action, whose hook refreshes a BindingRegistry. When
 * performed, the action opens a CustomizeAcceleratorsDialog, whose OK handler saves into the
 * BindingUpdater, and calls onCustomized only after a confirmed close.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public abstract class AcceleratorCustomizer
  extends BaseAction {
  public static final ActionId CUSTOMIZE_KEY = ActionId.of("customize");

  public static void registerMenuItem(@NotNull final MenuGroup registry, @NotNull final BindingContext actions) {
    registry.add(CUSTOMIZE_KEY);
    actions.create(CUSTOMIZE_KEY, Messages.get("Customize"), "Customize the accelerators.");
  }

  public static BaseAction create(@NotNull BindingUpdater accelerators, @NotNull MenuTree menus,
      @NotNull BindingContext actions, @NotNull BindingRegistry callback, @NotNull FileCompareTask settings,
      @NotNull ProgressMonitor prefs) {
    return new CallbackAcceleratorCustomizer(accelerators, menus, actions, settings, prefs, callback);
  }

  private final BindingUpdater accelerators;
  private final MenuTree menus;
  private final BindingContext actions;
  private final FileCompareTask settings;
  private final ProgressMonitor prefs;

  public AcceleratorCustomizer(@NotNull final BindingUpdater accelerators, @NotNull final MenuTree menus,
      @NotNull final BindingContext actions, @NotNull final FileCompareTask settings,
      @NotNull final ProgressMonitor prefs) {
    this.accelerators = accelerators;
    this.menus = menus;
    this.actions = actions;
    this.settings = settings;
    this.prefs = prefs;
  }

  /**
   * Runs only when the dialog's open returned true; a cancelled dialog leaves it uncalled.
   */
  protected abstract void onCustomized();

  @Override
  protected void performAction() {
    final CustomizeAcceleratorsDialog dialog = new CustomizeAcceleratorsDialog(accelerators, menus, actions, prefs);
    final boolean confirmed = dialog.open();
    if (!confirmed) {
      return;
    }

    onCustomized();
  }
}
