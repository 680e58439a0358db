/*
 * Refresh step for a working file tracker. With status updates stopped and the repository listener
 * paused, it reports each affected file key to the tracker's file watcher, then queries that
 * watcher's pending state.
 */
package norterex;

import java.io.File;
import java.util.Iterator;
import java.util.Set;

class FileChangeApplier
  implements RefreshOperation2
{
  final WorkingFileTracker owner;
  
  FileChangeApplier(WorkingFileTracker owner)
  {
    this.owner = owner;
  }
  
  public void refresh(MultiMap affectedFiles) throws BaseAppException
  {
    this.owner.statusSource.stop();
    // Resumed in the finally block, so the listener is unpaused even if reporting throws; if pause
    // itself throws, resume is never reached.
    this.owner.watcher.pause();
    try {
      Set files = affectedFiles.keySet();
      for (Iterator i = files.iterator(); i.hasNext();)
      {
        File file = (File) i.next();
        RepositoryChangeRefresher.reportGitDir(file, this.owner.listener);
      }
      
      this.owner.listener.isPending();
    } finally {
      this.owner.watcher.resume();
    }
  }
  
}
