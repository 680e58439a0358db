/*
 * Opens a character reader or writer over a file's byte stream, so each implementation decides how
 * the text is decoded and encoded.
 */
package norterex;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;

import org.jetbrains.annotations.NotNull;

/**
 * Reads and writes a file's text.
 */
public interface Element {
  @NotNull
  Reader openReader(@NotNull InputStream is) throws IOException;

  @NotNull
  Writer openWriter(@NotNull OutputStream os) throws IOException;
}
