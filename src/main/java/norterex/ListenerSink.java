package norterex;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Passes the files a command reports on to a listener, one by one, and remembers their paths.
 */
final class ListenerSink implements ResultSink {
  @NotNull
  private final CommitSelectionListener listener;
  private final Set reported = new HashSet();

  ListenerSink(@NotNull CommitSelectionListener listener) {
    this.listener = listener;
  }

  public void onCommitSelected(@NotNull FileSource file, @NotNull Phase markType, boolean mark) {
    reported.add(file.getPath());
    listener.onCommitSelected(file, markType, mark);
  }

  public void onCompleted(@NotNull Collection files, @NotNull Phase mode, boolean mark) {
    for (Iterator i = files.iterator(); i.hasNext();) {
      onCommitSelected((FileSource) i.next(), mode, mark);
    }
  }

  /**
   * Whether the path was reported; recursive also counts a reported ancestor directory.
   */
  public boolean isTracked(@NotNull FilePath path, boolean recursive) {
    if (reported.contains(path)) {
      return true;
    }
    if (recursive) {
      for (Iterator i = reported.iterator(); i.hasNext();) {
        if (((FilePath) i.next()).isPrefixOf(path)) {
          return true;
        }
      }
    }
    return false;
  }
}
