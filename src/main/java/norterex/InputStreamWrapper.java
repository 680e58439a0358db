package norterex;

import java.io.BufferedInputStream;
import java.io.InputStream;

import org.jetbrains.annotations.NotNull;

/**
 * Buffers a content stream for comparing; closing it closes the wrapped stream.
 */
final class InputStreamWrapper extends BufferedInputStream {

  public InputStreamWrapper(@NotNull InputStream in) {
    super(in);
  }
}
