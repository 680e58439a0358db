/*
 * Stand-in for the Mercurial library's interface org.tmatesoft.hg.util.FileInfo, written for
 * NorteRex; the stand-in library hands the work on to the hg program. A working copy file as a
 * FileIterator sees it.
 */
package org.tmatesoft.hg.util;

public interface FileInfo {
	boolean exists();
}
