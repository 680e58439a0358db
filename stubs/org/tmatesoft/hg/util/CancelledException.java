/*
 * Stand-in for the Mercurial library's class org.tmatesoft.hg.util.CancelledException, written for
 * NorteRex; the stand-in library hands the work on to the hg program.
 */
package org.tmatesoft.hg.util;

public class CancelledException extends RuntimeException {
	public CancelledException() {
		super("Operation cancelled");
	}
}
