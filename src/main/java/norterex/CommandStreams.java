/*
 * Supplies the output, error and input streams that a running command works with.
 */
package norterex;

import java.io.InputStream;
import java.io.OutputStream;

public interface CommandStreams {
    OutputStream getOutputStream();

    OutputStream getErrorStream();

    InputStream getInputStream();
}
