package norterex;

/**
 * Told when a tree table turns busy or idle, and when its busy state is activated or deactivated.
 * Each pair is called alternately, only on a real change.
 */
public interface LifecycleListener
{
  void busyStarted();

  void busyStopped();

  void stateActivated();

  void stateDeactivated();
}
