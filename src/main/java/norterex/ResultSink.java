package norterex;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

/**
 * Receives what a command did to files, so views can mark them and refresh.
 */
public interface ResultSink extends CommitSelectionListener {
  void onCommitSelected(@NotNull FileSource file, @NotNull Phase markType, boolean mark);

  void onCompleted(@NotNull Collection files, @NotNull Phase mode, boolean mark);

  boolean isTracked(@NotNull FilePath path, boolean recursive);
}
