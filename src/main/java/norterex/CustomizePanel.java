/*
 * Accelerator panel whose messages go to the owning CustomizeAcceleratorsDialog's setMessage
 * rather than being shown by the panel itself.
 */
package norterex;

class CustomizePanel
  extends AcceleratorPanel {
  final CustomizeAcceleratorsDialog dialog;

  CustomizePanel(final CustomizeAcceleratorsDialog dialog, final MenuTree menus, final BindingContext actions,
      final ProgressMonitor prefs) {
    super(menus, actions, prefs);
    this.dialog = dialog;
  }

  @Override
  protected void showMessage(final String message) {
    dialog.setMessage(message);
  }
}
