package norterex;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringWriter;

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
    final StringWriter text = new StringWriter();
    final InputStream in = new FileInputStream(state.getMergeFile());
    final Reader reader;
    try {
      reader = state.getMergeDocument().openReader(in);
    } catch (Throwable t) {
      in.close();
      throw t;
    }
    try {
      reader.transferTo(text);
    } finally {
      reader.close();
    }

    final ConflictMergeDocument document = new ConflictMergeDocument(text.toString());
    return new LanePair(document, document);
  }
}
