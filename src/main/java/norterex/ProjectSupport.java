package norterex;

/**
 * A project window as the work of its background threads sees it.
 */
public interface ProjectSupport {

  /**
   * True when the thread is the one that refreshes this window's project.
   */
  boolean isRefreshThread(Thread thread);
}
