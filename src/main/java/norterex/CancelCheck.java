package norterex;

/**
 * Polled by long running work; once it answers true the work should stop.
 */
public interface CancelCheck {
  /**
   * Never cancelled.
   */
  CancelCheck NONE = new CancelCheck() {
    public boolean isCancelled() {
      return false;
    }
  };

  boolean isCancelled();
}
