/*
 * Stand-in for the Mercurial library's interface org.tmatesoft.hg.util.CancelSupport, written for
 * NorteRex; the stand-in library hands the work on to the hg program. Polled by long commands.
 */
package org.tmatesoft.hg.util;

public interface CancelSupport {
	void checkCancelled() throws CancelledException;
}
