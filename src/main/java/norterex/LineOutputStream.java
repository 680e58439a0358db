/*
 * Output stream that collects bytes into lines and hands each non-empty line to a CommandLog.
 * Lines go to error when isError is set and to info otherwise.
 */
package norterex;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

public final class LineOutputStream extends OutputStream {
    private final boolean isError;
    private final CommandLog log;
    private ByteArrayOutputStream buffer;

    public LineOutputStream(CommandLog log, boolean isError) {
        this.log = log;
        this.isError = isError;
        this.buffer = new ByteArrayOutputStream();
    }

    @Override
    public void write(int value) {
        // Bytes 13 (carriage return) and 10 (line feed) end a line and are never stored. A CR LF
        // pair logs once, because the second byte finds the buffer empty.
        if (value != 13 && value != 10) {
            this.buffer.write(value);
        }
        else {
            this.flushLine();
        }

    }

    @Override
    public void close() throws IOException {
        super.close();
        // Sends a last partial line that no newline ended.
        this.flushLine();
    }

    private void flushLine() {
        if (this.buffer.size() <= 0) {
            return;
        }
        else {
            String line;
            try {
                // Decodes as UTF-8 unless the outputParser.useUtf8 setting is false; in that case
                // it uses the platform default charset.
                if (Paths.getBoolean("outputParser.useUtf8", true)) {
                    line = new String(this.buffer.toByteArray(), "UTF-8");
                }
                else {
                    line = new String(this.buffer.toByteArray());
                }
            }
            catch (UnsupportedEncodingException e) {
                throw new CgRuntimeException(e);
            }

            // Drops one trailing escape sequence of exactly that form before the line is logged.
            if (line.endsWith("\u001b[K")) {
                line = line.substring(0, line.length() - "\u001b[K".length());
            }

            if (this.isError) {
                this.log.error(line);
            }
            else {
                this.log.info(line);
            }

            // A new buffer starts the next line.
            this.buffer = new ByteArrayOutputStream();
        }
    }
}
