package norterex;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.Reader;

import org.jetbrains.annotations.NotNull;

/**
 * Builds the document of a three-way merge from the conflict state: the merge file read with its
 * document, paired with the line separator it uses.
 */
final class MergeFactory {
  private MergeFactory() {
  }

  @NotNull
  public static LanePair create(@NotNull ConflictState state) throws IOException {
    final StringBuilder text = new StringBuilder();
    final Reader reader = state.getMergeDocument().openReader(new FileInputStream(state.getMergeFile()));
    try {
      final char[] buffer = new char[8192];
      int count;
      while ((count = reader.read(buffer)) != -1) {
        text.append(buffer, 0, count);
      }
    } finally {
      reader.close();
    }

    final ConflictMergeDocument document = new ConflictMergeDocument(text.toString());
    return new LanePair(document, document);
  }
}
