/*
 * Read-only channel that hands out a byte array in order, from position zero to its end.
 */
package norterex;

import java.nio.ByteBuffer;
import java.nio.channels.ReadableByteChannel;

public class BytesReadChannel implements ReadableByteChannel {

  private final byte[] data;
  private int position;
  private boolean open;

  public static BytesReadChannel empty() {
    return new BytesReadChannel(new byte[0]);
  }

  BytesReadChannel(byte[] data) {
    this.open = true;
    this.data = data;
  }

  @Override
  public int read(ByteBuffer dst) {
    // Once every byte has been handed out, read returns -1.
    int n = Math.min(dst.remaining(), data.length - position);
    // Example: with 10 bytes and 4 bytes free in the buffer on each call, the calls return 4, 4, 2
    // and then -1. An empty array returns -1 on the first call.
    if (position == data.length) {
      return -1;
    }
    dst.put(data, position, n);
    position += n;
    return n;
  }

  @Override
  public boolean isOpen() {
    return open;
  }

  @Override
  public void close() {
    open = false;
  }

}
