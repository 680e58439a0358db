package norterex;

/**
 * Shows the busy state and the message of several sources, told apart by key.
 */
public interface StatusNotifier {

  void setBusy(boolean busy, Object key);

  void setMessage(String message, Object key);
}
