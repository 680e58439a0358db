package norterex;

/**
 * A view model that actions and options bind to. Every refresh tells all registered listeners that
 * the state may have changed. Must be used on the SWT thread.
 */
public abstract class BindableValue extends ObservableToggle {

  protected BindableValue() {
  }

  public void refresh() {
    runAll();
  }
}
