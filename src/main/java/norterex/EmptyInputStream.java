package norterex;

import java.io.InputStream;

/**
 * An input stream without content, e.g. the input of a process that reads none.
 */
public final class EmptyInputStream extends InputStream {
  public static final EmptyInputStream INSTANCE = new EmptyInputStream();

  private EmptyInputStream() {
  }

  public int read() {
    return -1;
  }

  public int read(byte[] buffer, int offset, int length) {
    return length == 0 ? 0 : -1;
  }
}
