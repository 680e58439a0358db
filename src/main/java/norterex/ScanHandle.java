/*
 * The shell-side step of a ScanTask: when accepted, it builds a snapshot from the task's collector
 * and hands it to the task's onResult.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

class ScanHandle implements ShellConsumer {
  final ScanTask owner;

  ScanHandle(ScanTask owner) {
    super();
    this.owner = owner;
  }

  public void accept(@NotNull ProgressMonitor monitor) {
    this.owner.onResult(this.owner.collector.build());
  }
}
