/*
 * Enabled flag that starts false and runs its listeners through runAll only when the value
 * actually changes; setting it first calls SwtThread.checkSwtThread.
 */
package norterex;

public abstract class ObservableToggle
  extends ListenerSupport {
  private boolean enabled;

  protected ObservableToggle() {
  }

  public final boolean getEnabled() {
    return enabled;
  }

  public final void setEnabled(final boolean enabled) {
    SwtThread.checkSwtThread();
    if (this.enabled == enabled) {
      return;
    }
    this.enabled = enabled;
    runAll();
  }
}
