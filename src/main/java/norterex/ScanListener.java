/*
 * Receives status callbacks from a scan. It forwards to the task's collector only the changes
 * whose repository lies under the task's repository path, tagged with the target path. File-state
 * events are ignored and it never reports cancellation.
 */
package norterex;

class ScanListener implements StatusListener {
  final RepositoryPath target;
  final ScanTask owner;

  ScanListener(ScanTask owner, RepositoryPath target) {
    super();
    this.owner = owner;
    this.target = target;
  }

  public void onChange(WorkingCopyRecord change) {
    if (this.owner.repository.getPath().isPrefixOf(change.getRepository())) {
      this.owner.collector.addEntry(change, this.target);
    }
  }

  public void onFileState(FileStatus2 status) {
  }

  public boolean isCancelled() {
    return false;
  }
}
