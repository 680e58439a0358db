/*
 * Deferred compare started when the consumer is accepted. Settings are read from the owning
 * comparator at that moment, not when the action was built.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

class FileCompareAction implements ShellConsumer {
  final AbstractComparator owner;
  final CompareInput leftInput;
  final CompareInput rightInput;
  final FileCompareTask mergeTask;
  final String title;

  FileCompareAction(AbstractComparator owner, CompareInput leftInput, CompareInput rightInput, FileCompareTask mergeTask, String title) {
    this.owner = owner;
    this.leftInput = leftInput;
    this.rightInput = rightInput;
    this.mergeTask = mergeTask;
    this.title = title;
  }

  public void accept(@NotNull ProgressMonitor monitor) {
    // Both sides must carry type info for DirectoryCompareTask; every other case goes to
    // BinaryCompareTask.
    if (leftInput.getFileTypeInfo() != null && rightInput.getFileTypeInfo() != null) {
      new DirectoryCompareTask(owner.parentShell, leftInput, rightInput, monitor, owner.encodingSettings.getEncoding(), owner.preferences.getCompareSettings(), owner.compareOptions.getCurrent(), owner.tempFiles, owner.mergeResultHandler, mergeTask, owner.userSettings).start();
    } else {
      // The flag is true here only when exactly one side has type info, because the both-sides
      // case was taken above. A title "x" shows as "[x] - File Compare".
      new BinaryCompareTask(owner.parentShell, "[" + title + "] - File Compare", leftInput, rightInput, monitor, leftInput.getFileTypeInfo() != null || rightInput.getFileTypeInfo() != null, owner.encodingSettings.getEncoding(), owner.preferences.getCompareSettings(), owner.compareOptions.getCurrent(), owner.tempFiles, owner.mergeResultHandler, mergeTask, owner.userSettings).start();
    }
  }
}
