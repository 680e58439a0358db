package norterex;

final class CallbackAcceleratorCustomizer
  extends AcceleratorCustomizer {
  final ActionTarget callback;

  CallbackAcceleratorCustomizer(final BindingUpdater accelerators, final MenuTree menus,
      final BindingContext actions, final FileCompareTask settings,
      final ProgressMonitor prefs, final ActionTarget callback) {
    super(accelerators, menus, actions, settings, prefs);

    this.callback = callback;
  }

  @Override
  protected void onCustomized() {
    callback.run();
  }
}
