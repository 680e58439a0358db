/*
 * Consumer that, when handed a progress monitor, marks its owning fetch task's results as TRUE and
 * then passes the item list and the held candidate remote to the owner's options.
 */
package norterex;

import java.util.List;

class CachedCallback
  implements ShellConsumer
{
  final RemoteFetchTask owner;
  final CancelCheck token;
  final List items;
  final ResultHolder results;
  
  CachedCallback(RemoteFetchTask owner, CancelCheck canceledToken, List refs, ResultHolder refValues)
  {
    this.owner = owner;
    this.token = canceledToken;
    this.items = refs;
    this.results = refValues;
  }
  
  public void accept(ProgressMonitor selection)
  {
    if (selection == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    
    // The cancel check and the flag set both run under the lock on owner.results. A cancelled
    // token returns early, so the options update is skipped as well.
    synchronized (this.owner.results) {
      if (this.token.isCancelled()) {
        return;
      }
      this.owner.results.set(Boolean.TRUE);
    }
    
    this.owner.options.update(this.items, (CandidateRemote) this.results.get());
  }
  
}
