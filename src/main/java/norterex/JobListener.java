package norterex;

/**
 * Told on the SWT thread when a job queue becomes busy (onStart) and when it has run out of jobs
 * again (onStop). The two calls alternate.
 */
public interface JobListener {
  void onStart();

  void onStop();
}
