/*
 * hg4j output sink that hands each ByteBuffer to FileCopier.write with the reused buffer and
 * returns its count to hg4j; HgFileCommands.cat streams file content through it.
 */
package norterex;

import java.io.OutputStream;
import java.nio.ByteBuffer;

import org.tmatesoft.hg.util.ByteChannel;

class HgOutputChannel implements ByteChannel {
    final HgFileCommands owner;
    final OutputStream output;
    final byte[] buffer;

    HgOutputChannel(HgFileCommands owner, OutputStream output, byte[] buffer) {
        this.owner = owner;
        this.output = output;
        this.buffer = buffer;
    }

    @Override
    public int write(ByteBuffer data) {
        return FileCopier.write(data, this.output, this.buffer);
    }
}
