/*
 * Dialog that lets the user rebind menu accelerators through a CustomizePanel. The panel is built
 * in the constructor, filled from the BindingUpdater whenever the dialog creates its control, and
 * written back to that same BindingUpdater when OK is pressed. The instruction text embeds the
 * panel's own button label.
 */
package norterex;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

public final class CustomizeAcceleratorsDialog
  extends DialogBase {
  private final AcceleratorPanel panel;
  private final BindingUpdater accelerators;

  public CustomizeAcceleratorsDialog(@NotNull final BindingUpdater accelerators, @NotNull final MenuTree menus,
      @NotNull final BindingContext actions, @NotNull final ProgressMonitor prefs) {
    super(67696, "Customize Accelerators",
        "Double click on the menu item for which the accelerator should be changed, " +
            "then press the accelerator keys and click the " + AcceleratorPanel.getButtonLabel() + " button.", prefs);

    this.accelerators = accelerators;
    setTitle("Customize");
    panel = new CustomizePanel(this, menus, actions, prefs);
  }

  @NotNull
  @Override
  protected Control createControl(@NotNull final Composite parent) {
    final Control result = panel.createControl(parent);
    panel.load(accelerators);
    return result;
  }

  /**
   * Always returns true once the panel has saved.
   */
  @Override
  protected boolean okPressed() {
    this.panel.save(accelerators);
    return true;
  }

}
