/*
 * Result listener for walkLog that works under the cache lock. It throws AppException if the cache
 * state was replaced or the load was cancelled. Otherwise it drops the finished commit from the
 * remaining set and applies it to the tracker through buildNodeLog.
 */
package norterex;

import java.util.Set;

class FinishListener implements ResultListener {

  final CacheState state;
  final LogLoadListener listener;
  final Set remaining;
  final CommitGraphCache cache;

  FinishListener(CommitGraphCache cache, CacheState state, LogLoadListener listener, Set remaining) {
    this.cache = cache;
    this.state = state;
    this.listener = listener;
    this.remaining = remaining;
  }

  public void onResult(CommitInfo info, boolean b) throws AppException {
    synchronized (cache) {
      if (cache.state != state) {
        throw new AppException();
      }
      listener.checkCancelled();
      remaining.remove(info.getLabel());
      cache.buildNodeLog(info, b, state);
    }
  }
}
