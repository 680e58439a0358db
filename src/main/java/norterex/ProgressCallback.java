package norterex;

/**
 * Receives what a running git command reports: the log its output goes to, its progress lines
 * and its messages.
 */
public interface ProgressCallback {
  CommandLog commandLog();

  void onProgress(String s);

  void onMessage(String s);
}
