package norterex;

/**
 * Told when the enabled state of an {@link ObjectTree} has changed.
 */
public interface EnabledListener {
  void enabledChanged();
}
