/*
 * Sets up a file compare task for two inputs by handing every argument to the binary compare task,
 * adding a window title made from both sides.
 */
package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The built-in compare window for two sides that both have a write target: both are editable.
 */
final class DirectoryCompareTask extends BinaryCompareTask {
  DirectoryCompareTask(@NotNull ParentShell parentShell, @NotNull CompareInput left, @NotNull CompareInput right, @NotNull ProgressMonitor monitor,
                       @Nullable String encoding, @NotNull CompareSettings compareSettings, @NotNull CompareOptions options,
                       @NotNull TempFileManager tempFiles, @NotNull MergeResultHandler documents, @NotNull FileCompareTask settings,
                       @NotNull UserSettings userSettings) {
    // The title joins the inputs' titles: for example, a left side titled "a.txt" and a right side
    // titled "b.txt" give "a.txt - b.txt - File Compare".
    super(parentShell, left.getTitle() + " - " + right.getTitle() + " - File Compare", left, right, monitor, true, encoding, compareSettings,
          options, tempFiles, documents, settings, userSettings);
  }
}
