package norterex;

/**
 * Receives the progress of a running operation: how much of it is done and a message describing
 * the current step (null clears it).
 */
public interface ProgressReporter {
  /**
   * Drops all progress.
   */
  ProgressReporter NONE = new ProgressReporter() {
    public void setProgress(long done, long total) {
    }

    public void setMessage(String message) {
    }
  };

  void setProgress(long done, long total);

  void setMessage(String message);
}
