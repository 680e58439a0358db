/*
 * Stand-in for the Mercurial library's interface org.tmatesoft.hg.util.ByteChannel, written for
 * NorteRex; the stand-in library hands the work on to the hg program. Receives file content in chunks.
 */
package org.tmatesoft.hg.util;

import java.io.IOException;
import java.nio.ByteBuffer;

public interface ByteChannel {
	/** Consumes bytes from the buffer and returns how many it took. */
	int write(ByteBuffer buffer) throws IOException;
}
