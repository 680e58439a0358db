/*
 * Streams for HgCommands' diff methods: stdout goes to the caller's stream, and stderr is split
 * into lines for the CommandLog.
 */
package norterex;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;

class HgCommandStreams implements CommandStreams {
    final HgCommands owner;
    final OutputStream stdout;
    final CommandLog handler;

    HgCommandStreams(HgCommands owner, OutputStream stdout, CommandLog handler) {
        this.owner = owner;
        this.stdout = stdout;
        this.handler = handler;
    }

    public OutputStream getOutputStream() {
        return this.stdout;
    }

    public OutputStream getErrorStream() {
        // Each call builds a new wrapper, but all of them write to the same handler.
        return new LineOutputStream(this.handler, true);
    }

    public InputStream getInputStream() {
        // Empty stdin, so the process reads end of input at once.
        return new ByteArrayInputStream(new byte[0]);
    }
}
