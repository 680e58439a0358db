/*
 * Concrete customizer returned by AcceleratorCustomizer.create: once the user confirms the dialog,
 * it calls refreshAll on the held BindingRegistry.
 */
package norterex;

final class CallbackAcceleratorCustomizer
  extends AcceleratorCustomizer {
  final BindingRegistry callback;

  CallbackAcceleratorCustomizer(final BindingUpdater accelerators, final MenuTree menus,
      final BindingContext actions, final FileCompareTask settings,
      final ProgressMonitor prefs, final BindingRegistry callback) {
    super(accelerators, menus, actions, settings, prefs);

    this.callback = callback;
  }

  @Override
  protected void onCustomized() {
    callback.refreshAll();
  }
}
