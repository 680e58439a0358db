package norterex;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.Writer;

import org.jetbrains.annotations.NotNull;

/**
 * The file side of a merge or an editable compare: the reader of the file on disk, together with
 * the content descriptor that gives its encoding and the one that gives its line separators.
 */
public final class MergeInput implements FileTypeInfo {
  @NotNull
  private final FileReader2 reader;
  @NotNull
  private final Identifiable encoding;
  @NotNull
  private final Identifiable lineSeparators;

  public MergeInput(@NotNull FileReader2 reader, @NotNull Identifiable encoding, @NotNull Identifiable lineSeparators) {
    this.reader = reader;
    this.encoding = encoding;
    this.lineSeparators = lineSeparators;
  }

  /**
   * The separator the file on disk uses, read through the line separator descriptor; null when
   * the file has no line break.
   */
  public LineSeparatorProvider getSink() {
    return new LineSeparatorProvider() {
      public LineSeparator getLineSeparator() {
        try {
          final InputStream stream = new FileInputStream(reader.getFile());
          final Reader in;
          try {
            in = lineSeparators.openReader(stream);
          } catch (Throwable t) {
            stream.close();
            throw t;
          }
          try {
            int ch;
            while ((ch = in.read()) != -1) {
              if (ch == '\n') {
                return LineSeparator.LF;
              }
              if (ch == '\r') {
                return in.read() == '\n' ? LineSeparator.CRLF : LineSeparator.CR;
              }
            }
            return null;
          } finally {
            in.close();
          }
        } catch (IOException e) {
          return null;
        }
      }
    };
  }

  /**
   * Replaces the file on disk with the output, in the file's encoding.
   */
  public void write(OutputTarget output, LineSeparator lineSeparator) throws IOException {
    final Writer out = encoding.openWriter(new FileOutputStream(reader.getFile()));
    try {
      output.writeTo(out, lineSeparator);
    } finally {
      out.close();
    }
  }
}
