package norterex;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Shared by the compare and merge views for the files and documents they show. The size given to
 * the constructor is the largest content, in bytes, it is meant for.
 */
public final class MergeResultHandler {
  private final int maxSize;
  private final Map<File, Identifiable> documents = new HashMap<File, Identifiable>();

  public MergeResultHandler(int maxSize) {
    this.maxSize = maxSize;
  }

  /**
   * The document a view reads and writes the file's text with; a later call for the same file
   * replaces it.
   */
  public void register(@NotNull File file, @NotNull Identifiable document) {
    documents.put(file, document);
  }

  /**
   * Null when no document was registered for the file.
   */
  @Nullable
  public Identifiable getDocument(@NotNull File file) {
    return documents.get(file);
  }
}
