/*
 * Stand-in for the Mercurial library's interface org.tmatesoft.hg.util.FileIterator, written for
 * NorteRex; the stand-in library hands the work on to the hg program. Supplies the working copy files
 * whose status is wanted.
 */
package org.tmatesoft.hg.util;

import java.io.IOException;

public interface FileIterator {
	void reset();

	boolean hasNext() throws IOException;

	void next() throws IOException;

	Path name();

	FileInfo file();
}
