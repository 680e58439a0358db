package norterex;

import java.io.IOException;
import java.io.OutputStream;

import org.jetbrains.annotations.NotNull;

/**
 * Writes everything to two streams, e.g. to the caller's stream and to a copy kept for later
 * checks. Closing closes neither.
 */
public final class DuplicatingOutputStream extends OutputStream {
  private final OutputStream first;
  private final OutputStream second;

  public DuplicatingOutputStream(@NotNull OutputStream first, @NotNull OutputStream second) {
    this.first = first;
    this.second = second;
  }

  public void write(int b) throws IOException {
    first.write(b);
    second.write(b);
  }

  public void write(byte[] buffer, int offset, int length) throws IOException {
    first.write(buffer, offset, length);
    second.write(buffer, offset, length);
  }

  public void flush() throws IOException {
    first.flush();
    second.flush();
  }
}
