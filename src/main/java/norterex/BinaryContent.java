package norterex;

import java.io.IOException;
import java.io.InputStream;

/**
 * The raw bytes of one side of a compare or preview, read through a new stream on each call.
 */
public interface BinaryContent {
  InputStream openStream() throws IOException;
}
