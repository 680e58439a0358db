/*
 * Command streams that turn whatever a command writes into log lines and give it no input.
 */
package norterex;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class DefaultCommandStreams implements CommandStreams {
    private final OutputStream outStream;
    private final OutputStream errStream;
    private final InputStream input;

    public DefaultCommandStreams(CommandLog log) {
        // Standard output lines go to log.info and error output lines go to log.error; both
        // streams write to the same log.
        this.outStream = new LineOutputStream(log, false);
        this.errStream = new LineOutputStream(log, true);
        // Empty stream, so the first read of input already reports end of stream.
        this.input = new ByteArrayInputStream(new byte[0]);
    }

    public OutputStream getOutputStream() {
        return this.outStream;
    }

    public OutputStream getErrorStream() {
        return this.errStream;
    }

    public InputStream getInputStream() {
        return this.input;
    }
}
