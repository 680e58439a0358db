/*
 * Creates a Reader over a given InputStream; creation may throw IOException.
 */
package norterex;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

import org.jetbrains.annotations.NotNull;

public interface ReaderFactory
{
  @NotNull
  Reader createReader(@NotNull InputStream inputStream) throws IOException;
}
