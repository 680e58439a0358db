/*
 * Entry filter that stores every commit it is shown into the holder and answers false; updateGraph
 * uses it to capture a merge head's CommitInfo.
 */
package norterex;

class CommitCollector implements EntryFilter {

  final ResultHolder holder;
  final CommitGraphCache cache;

  CommitCollector(CommitGraphCache cache, ResultHolder holder) {
    this.holder = holder;
    this.cache = cache;
  }

  public boolean matches(CommitInfo info) {
    holder.set(info);
    return false;
  }
}
